/*
 * Checks the MaryTTS engine's busy flag while it speaks, after it finishes, and after a failed
 * synthesis.
 */
package veltalin.oldcode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SpeechEngineMaryTTSTest {

	@Test
	public void isBusyWhileItSpeaksAndPausesAfterwards() throws Exception {
		SpeechEngineMaryTTS engine = new SpeechEngineMaryTTS();
		assertFalse(engine.getVoices().isEmpty());
		long start = System.currentTimeMillis();
		engine.say("Hallo Welt");
		assertTrue(engine.isBusy());
		// At 50 ms per character and 16000 frames per second, "Hallo Welt" yields 8000 frames, and
		// the player sleeps 500 ms on them. The loop waits at most 5 seconds.
		while (engine.isBusy() && System.currentTimeMillis() - start < 5000) {
			Thread.sleep(20);
		}
		assertFalse(engine.isBusy());
		// ten characters of audio, then the pause of 600 ms
		assertTrue(System.currentTimeMillis() - start >= 1100);
	}

	@Test
	public void isIdleAfterSynthesisFails() throws Exception {
		SpeechEngineMaryTTS engine = new SpeechEngineMaryTTS();
		engine.setVoice("nobody");
		// The client rejects any voice but its own with an IOException, and the engine must be
		// idle as soon as say returns.
		engine.say("Hallo Welt");
		assertFalse(engine.isBusy());
	}
}
