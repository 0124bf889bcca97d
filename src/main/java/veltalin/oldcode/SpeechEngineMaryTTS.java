package veltalin.oldcode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.UnsupportedAudioFileException;

import marytts.client.MaryClient;
import marytts.client.http.Address;
import marytts.util.data.audio.AudioPlayer;

public class SpeechEngineMaryTTS implements SpeechEngine {

	private volatile boolean busy = false;

	private MaryClient mary;
	private ArrayList<String> voices;
	private String selectedVoice = null;
	private Logger log = Logger.getLogger(SpeechEngineMaryTTS.class.getName());

	public SpeechEngineMaryTTS() throws IOException {
		// Connects to a MaryTTS server on localhost port 59125; an unreachable server makes the
		// constructor throw IOException.
		mary = MaryClient.getMaryClient(new Address("localhost", 59125));

		// fill voice list and select the first one
		voices = new ArrayList<>();
		for (MaryClient.Voice v : mary.getVoices()) {
			voices.add(v.name());
		}
		// If the server reports no voices, get(0) throws IndexOutOfBoundsException.
		selectedVoice = voices.get(0);
	}

	@Override
	public void say(String s) {

		try {
			// busy is cleared by the STOP listener, after the pause that follows playback, or when
			// synthesis fails.
			busy = true;
			// invoke marytts via http interface to get byte array from text
			// input
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Text is synthesized as German WAVE audio with the currently selected voice.
			mary.process(s, "TEXT",
					"AUDIO", "de",
					"WAVE", selectedVoice, baos);

			// make an audio stream of this byte array
			AudioInputStream ais = AudioSystem
					.getAudioInputStream(new ByteArrayInputStream(baos
							.toByteArray()));

			// make a line listener that 'listens' to the AudioPlayers update
			LineListener lineListener = new LineListener() {

				@Override
				public void update(LineEvent event) {
					if (event.getType() == LineEvent.Type.STOP) {
						// pause briefly after talking, so no two phrases
						// interrupt each other.
						pause(600);

						busy = false;
					}
				}
			};

			// eventually build an AudioPlayer, including a thread for playback
			// of the audio file. add the listener.
			AudioPlayer ap = new AudioPlayer(ais, lineListener);
			// and start the thread by starting the AudioPlayer
			ap.start();

		} catch (IOException e) {
			e.printStackTrace();
			busy = false;
		} catch (UnsupportedAudioFileException e) {
			e.printStackTrace();
			busy = false;
		}
	}

	public void pullDownSpeechEngine() {
		// say dereferences mary, so it must not be called after this.
		mary = null;
	}

	public void setVoice(String voicename) {
		selectedVoice = voicename;
	}

	public boolean isBusy() {
		return busy;
	}

	private void pause(int time) {
		try {
			synchronized (this) {
				log.info("Speechout is done verbalizing the last message, pausing now.                <-----END");
				// A timed wait on this acts as a sleep that releases the monitor.
				this.wait(time);
				log.info("Speechout is done pausing and ready to verbalize the next message.                <-----READY");
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<String> getVoices() {
		return voices;
	}

	public String getSelectedVoice() {
		return this.selectedVoice;
	}
}
