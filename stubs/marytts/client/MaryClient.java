// Stand-in for the MaryTTS client (not served by any registry): a speech renderer that writes silent WAVE audio as long as the text would sound.
package marytts.client;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import marytts.client.http.Address;

public class MaryClient {

	/** speaking time of one character, spaces included */
	private static final int MILLIS_PER_CHARACTER = 50;
	private static final AudioFormat FORMAT = new AudioFormat(16000f, 16, 1, true, false);
	private static final String VOICE = "stand-in-de";

	public static MaryClient getMaryClient(Address address) throws IOException {
		return new MaryClient();
	}

	public List<Voice> getVoices() throws IOException {
		return Collections.singletonList(new Voice(VOICE));
	}

	/**
	 * Writes the audio of the text to the output: silence of the length the text takes to say.
	 * @throws IOException for a voice other than its own
	 */
	public void process(String input, String inputType, String outputType, String locale, String audioType,
			String voice, OutputStream output) throws IOException {
		if (!VOICE.equals(voice)) {
			throw new IOException("no voice " + voice);
		}
		long frames = (long) (input.length() * MILLIS_PER_CHARACTER * FORMAT.getFrameRate() / 1000);
		byte[] silence = new byte[(int) frames * FORMAT.getFrameSize()];
		AudioInputStream audio = new AudioInputStream(new ByteArrayInputStream(silence), FORMAT, frames);
		AudioSystem.write(audio, AudioFileFormat.Type.WAVE, output);
	}

	public static class Voice {
		private final String name;

		public Voice(String name) {
			this.name = name;
		}

		public String name() {
			return name;
		}
	}
}
