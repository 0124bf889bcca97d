/*
 * Callback contract for a window showing elapsed time and simulation situations, and resetting its
 * display.
 */
package veltalin.oldcode;

import veltalin.implementation.simulation.ExplorationSituation;

public interface MainFrame {
	public void updateElapsedTime(long ms);
	public void showSituation(ExplorationSituation s);
	public void setbackSimDisplay();
}
