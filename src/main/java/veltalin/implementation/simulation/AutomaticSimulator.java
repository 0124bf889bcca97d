/*
 * Replays a schedule of exploration situations, loaded from a CSV file, against the system on a
 * timer. go starts a timer ticking every 20 ms. Each tick fires at most one situation whose time
 * has passed and that is not yet done. Once every situation is done, the simulator stops itself
 * and tells the system to finish. loadSchedule sets ready and refuses while running; stop clears
 * both flags; reset reloads the last file so go can run again.
 */
package veltalin.implementation.simulation;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

import veltalin.implementation.fileio.CSVParser;
import veltalin.implementation.startup.Veltalin;
import veltalin.oldcode.MainFrame;

public class AutomaticSimulator {
	private Set<ExplorationSituation> schedule;
	private Timer t;
	private long startTime;
	private long elapsed;
	private Veltalin sys;
	private MainFrame gui;
	private boolean running = false;
	private boolean ready = false;
	private File sFile;
	private Logger log = Logger.getLogger(AutomaticSimulator.class);
	
	public AutomaticSimulator(Veltalin system, MainFrame gui, String scheduleFileLocation)
	{
		sys = system;
		this.gui = gui;
		// A failed load is only printed, so ready stays false and go does nothing.
		try {
			this.loadSchedule(new File(scheduleFileLocation));
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void go()
	{
		if (ready) {
			log.info("started");
			t = new Timer("Simulation Timer");
			running = true;
			startTime = System.currentTimeMillis();
			// The first tick runs immediately and later ones every 20 ms, all on the timer's own
			// thread.
			t.schedule(new MyTimerTask(), 0, 20);
		}
	}
	
	public void stop(){
		sys.stop();
		log.trace("stopped");
		t.cancel();
		running = false;
		ready = false;
	}
	
    private class MyTimerTask extends TimerTask
    {
    	@Override
    	public void run()
    	{
    		elapsed = System.currentTimeMillis() - startTime;
    		gui.updateElapsedTime(elapsed);
    		// simulate at most one due situation per tick
    		for (ExplorationSituation e : schedule) {
    			// The comparison is strict, so a situation at 0 ms fires only once some time has
    			// elapsed. Several overdue situations are spread over successive ticks, 20 ms
    			// apart.
    			if (e.getMilliseconds() < elapsed)
    				if(!e.isDone()) {
		    			gui.showSituation(e);
		    			log.info("simulating " + e);
		    			if (e.isNoMEP()){
		    				sys.MapExploratoryProcedureOver();
		    			} else {
		    				sys.fireMapExploratoryProcedure(e.getType(), e.getPrimaryFocusID(), Arrays.asList(e.getSecondaryFocusIDs()));
		    			}
		    			e.setDone();
	    				return;
    				}
    		}
    		boolean allDone = true;
    		for (ExplorationSituation e : schedule) {
    			if (! e.isDone()) {
    				allDone = false;
    			}
    		}
    		if(allDone) {
    			log.info("reached end of schedule");
    			// The timer is cancelled from inside its own task; the current run still finishes,
    			// and propagateFinishAndStop is called afterwards.
    			stop();
    			sys.propagateFinishAndStop();
    		}
    	}
    }

	public boolean isRunning() {
		return running;
	}
	
	public boolean isReady() {
		return ready;
	}
	
	public void loadSchedule(File scheduleFile) throws IOException, IllegalStateException
	{
		if (!running) {
			schedule = new CSVParser().loadCSVschedule(scheduleFile);
			sFile = scheduleFile;
			ready = true;
		} else {
			throw new IllegalStateException("running");
		}
	}
	
	public void reset(){
		// Stopping first is needed because loadSchedule throws while running.
		if (running) stop();
		if (sFile != null) {
			try {
				// A fresh load creates new situations whose done flags are all false; if loading
				// fails, the exception is ignored and the previous schedule stays.
				loadSchedule(sFile);
			} catch (Exception e) {
			}
		}
		gui.setbackSimDisplay();
	}
}
