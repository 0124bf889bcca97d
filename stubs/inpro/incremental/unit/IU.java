// Stand-in for the incremental unit of the inpro toolkit (not served by any registry).
package inpro.incremental.unit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An incremental unit with a progress that a speech renderer moves from upcoming over ongoing to
 * completed, telling its listeners at each step.
 */
public abstract class IU {

	public enum Progress { UPCOMING, ONGOING, COMPLETED }

	public interface IUUpdateListener {
		public void update(IU updatedIU);
	}

	private volatile Progress progress = Progress.UPCOMING;
	private final List<IUUpdateListener> listeners = new CopyOnWriteArrayList<IUUpdateListener>();

	public Progress getProgress() {
		return progress;
	}

	public void setProgress(Progress p) {
		progress = p;
	}

	public boolean isUpcoming() {
		return getProgress() == Progress.UPCOMING;
	}

	public boolean isOngoing() {
		return getProgress() == Progress.ONGOING;
	}

	public boolean isCompleted() {
		return getProgress() == Progress.COMPLETED;
	}

	public void addUpdateListener(IUUpdateListener listener) {
		listeners.add(listener);
	}

	public void notifyListeners() {
		for (IUUpdateListener listener : listeners) {
			listener.update(this);
		}
	}

	public abstract String toPayLoad();

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + toPayLoad() + ", " + getProgress() + "]";
	}
}
