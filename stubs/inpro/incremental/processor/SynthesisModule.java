// Stand-in for the speech synthesis module of the inpro toolkit (not served by any registry): a renderer that speaks into the log.
package inpro.incremental.processor;

import inpro.apps.SimpleMonitor;
import inpro.incremental.unit.EditMessage;
import inpro.incremental.unit.EditType;
import inpro.incremental.unit.IU;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Speaks each added phrase in order on its own thread: marks it ongoing, lets the dispatcher take
 * as long as the phrase sounds, marks it completed and tells the phrase's listeners each time.
 * Upcoming phrases can be revoked.
 */
public class SynthesisModule implements Runnable {

	private final Logger log = Logger.getLogger(SynthesisModule.class);

	/** the units the module was last handed, with their edits */
	protected final RightBuffer rightBuffer = new RightBuffer();

	private final LinkedList<IU> queue = new LinkedList<IU>();
	private SimpleMonitor dispatcher;
	private boolean finish = false;

	/** for subclasses that speak by themselves */
	public SynthesisModule() {
	}

	public SynthesisModule(SimpleMonitor dispatcher) {
		this.dispatcher = dispatcher;
		Thread speaker = new Thread(this, "Synthesis Module");
		speaker.start();
	}

	public synchronized void hypChange(Collection<? extends IU> ius, List<? extends EditMessage<? extends IU>> edits) {
		for (EditMessage<? extends IU> edit : edits) {
			if (edit.getType() == EditType.ADD) {
				queue.add(edit.getIU());
			} else if (edit.getType() == EditType.REVOKE && edit.getIU().isUpcoming()) {
				queue.remove(edit.getIU());
			}
		}
		rightBuffer.setBuffer(ius, edits);
		notifyAll();
	}

	/** speaks what is queued, then ends */
	public synchronized void finish() {
		finish = true;
		notifyAll();
	}

	@Override
	public void run() {
		try {
			IU iu;
			while ((iu = next()) != null) {
				iu.setProgress(IU.Progress.ONGOING);
				iu.notifyListeners();
				log.info(iu.toPayLoad());
				dispatcher.play(iu.toPayLoad());
				iu.setProgress(IU.Progress.COMPLETED);
				iu.notifyListeners();
			}
		} catch (InterruptedException e) {
			log.trace("interrupted while speaking");
		}
	}

	private synchronized IU next() throws InterruptedException {
		while (queue.isEmpty() && !finish) {
			wait();
		}
		return queue.poll();
	}

	/**
	 * The units a module has been handed last.
	 */
	public static class RightBuffer {
		private List<IU> ius = new ArrayList<IU>();

		public void setBuffer(Collection<? extends IU> ius, List<? extends EditMessage<? extends IU>> edits) {
			this.ius = new ArrayList<IU>(ius);
		}
	}
}
