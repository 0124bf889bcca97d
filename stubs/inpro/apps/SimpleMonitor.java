// Stand-in for the audio output monitor of the inpro toolkit (not served by any registry): a device that plays nothing.
package inpro.apps;

/**
 * The audio dispatcher: "plays" a phrase by taking as long as it would sound.
 */
public class SimpleMonitor {

	/** speaking time of one character, spaces included */
	private static final int MILLIS_PER_CHARACTER = 50;

	public static SimpleMonitor setupDispatcher() {
		return new SimpleMonitor();
	}

	public void play(String text) throws InterruptedException {
		Thread.sleep((long) text.length() * MILLIS_PER_CHARACTER);
	}
}
