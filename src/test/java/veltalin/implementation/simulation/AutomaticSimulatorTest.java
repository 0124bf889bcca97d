/*
 * Runs AutomaticSimulator over a short schedule with a full Veltalin pipeline and checks that the
 * street name is spoken and the simulator has stopped after the last entry.
 */
package veltalin.implementation.simulation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import veltalin.Spoken;
import veltalin.implementation.gui.MainFrameImpl;
import veltalin.implementation.startup.Veltalin;

public class AutomaticSimulatorTest {

	@Test
	public void runsTheScheduleAndStopsAtItsEnd() throws Exception {
		// Attaches before anything starts so no spoken text is missed.
		Spoken spoken = Spoken.attach();
		File schedule = File.createTempFile("schedule", ".csv");
		// Tracks pt1 at 0 ms, followed by an entry at 300 ms that holds only a time.
		Files.writeString(schedule.toPath(), "0,TRACK,pt1\n300\n");
		AutomaticSimulator simulator = new AutomaticSimulator(new Veltalin(Spoken.defaultMap(), "true", "true"),
				new MainFrameImpl(), schedule.getPath());
		simulator.go();
		assertTrue(spoken.await("Hauptstraße"));
		assertFalse(simulator.isRunning());
	}
}
