// Stand-in for the MaryTTS audio player (not served by any registry): an audio device that plays nothing.
package marytts.util.data.audio;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

/**
 * Waits as long as the audio lasts, then tells its listener that the line stopped.
 */
public class AudioPlayer extends Thread implements Line {

	private final AudioInputStream audio;
	private final LineListener listener;

	public AudioPlayer(AudioInputStream audio, LineListener listener) {
		this.audio = audio;
		this.listener = listener;
	}

	@Override
	public void run() {
		long frames = audio.getFrameLength();
		try {
			Thread.sleep((long) (frames * 1000 / audio.getFormat().getFrameRate()));
		} catch (InterruptedException e) {
			return;
		}
		listener.update(new LineEvent(this, LineEvent.Type.STOP, frames));
	}

	@Override
	public Line.Info getLineInfo() {
		return new Line.Info(AudioPlayer.class);
	}

	@Override
	public void open() {
	}

	@Override
	public void close() {
	}

	@Override
	public boolean isOpen() {
		return isAlive();
	}

	@Override
	public Control[] getControls() {
		return new Control[0];
	}

	@Override
	public boolean isControlSupported(Control.Type control) {
		return false;
	}

	@Override
	public Control getControl(Control.Type control) {
		throw new IllegalArgumentException("no controls");
	}

	@Override
	public void addLineListener(LineListener listener) {
	}

	@Override
	public void removeLineListener(LineListener listener) {
	}
}
