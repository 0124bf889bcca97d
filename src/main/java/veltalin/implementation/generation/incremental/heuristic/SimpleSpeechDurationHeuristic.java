/*
 * Estimates speaking time as linear in string length.
 */
package veltalin.implementation.generation.incremental.heuristic;

public class SimpleSpeechDurationHeuristic implements SpeechDurationHeuristic {
	
	private int millisPerLetter;

	/**
	 * 
	 * @param millisPerLetter milliseconds per character, also includes spaces
	 */
	public SimpleSpeechDurationHeuristic(int millisPerLetter){
		this.millisPerLetter = millisPerLetter;
	}

	@Override
	public int getDurationInMillis(String s) {
		// With 50 ms per letter, a 20-character string gives 1000 ms; a null string throws
		// NullPointerException.
		return s.length() * millisPerLetter;
	}

}
