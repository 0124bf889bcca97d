package veltalin.oldcode;

/**
 * Speech Engine for Veltalin,
 * implementations should be implemented in separate classes (see MaryTTS).
 */
public interface SpeechEngine {

	/**
	 * The say method takes a string input and speeches it out.
	 * implementations should work asynchron.
	 */
	public void say(String s);
}
