/*
 * Maps a text to an estimated number of milliseconds needed to speak it, which sets how long a
 * phrase is treated as being spoken.
 */
package veltalin.implementation.generation.incremental.heuristic;

public interface SpeechDurationHeuristic {
	
	public int getDurationInMillis(String s);

}
