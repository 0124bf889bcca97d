/*
 * Implements the frame callbacks with empty bodies, so a simulation reporting to it updates
 * nothing on screen.
 */
package veltalin.implementation.gui;

import veltalin.implementation.simulation.ExplorationSituation;
import veltalin.oldcode.MainFrame;

public class MainFrameImpl implements MainFrame
{
	@Override
	public void updateElapsedTime(long elapsed)
	{	
	}

	@Override
	public void showSituation(ExplorationSituation e)
	{	
	}

	@Override
	public void setbackSimDisplay()
	{
	}
}
