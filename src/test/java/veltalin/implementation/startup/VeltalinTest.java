/*
 * Drives a live Veltalin pipeline with the dummy speech engine and checks the text collected by
 * Spoken. It covers identification and spatial relations, repetition on a revisit, adapting an
 * ongoing utterance when a second procedure arrives quickly, speaking in sequence when not
 * incremental, and shutdown. Each test assigns veltalin for tearDown to stop and finish.
 */
package veltalin.implementation.startup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import veltalin.Spoken;

public class VeltalinTest {

	private Spoken spoken;
	private Veltalin veltalin;

	@Before
	public void setUp() throws Exception {
		spoken = Spoken.attach();
	}

	@After
	public void tearDown() {
		// Every test must assign veltalin before this runs, or it fails on null.
		veltalin.stop();
		veltalin.propagateFinishAndStop();
	}

	@Test
	public void identifiesTellsSpatialRelationsAndRepeats() throws Exception {
		veltalin = new Veltalin(Spoken.defaultMap(), "true", "true");
		veltalin.fireMapExploratoryProcedure("TRACK", "pt1");
		// The patterns are regular expressions, so dots are escaped and alternatives accept either
		// article.
		assertTrue(spoken.await("(die|der) Hauptstraße\\. Oberhalb von ihr ist das Rathaus\\."));
		veltalin.fireMapExploratoryProcedure("TRACK", "pt2");
		assertTrue(spoken.await("einer? Straße\\. Links von ihr ist eine Kirche\\."));
		veltalin.fireMapExploratoryProcedure("TRACK", "pt1");
		// The third procedure revisits pt1, so the speech says wieder.
		assertTrue(spoken.await("wieder (bei )?(die|der) Hauptstraße"));
	}

	private void fireTwoLandmarksQuickly(String dummyMode, String incrementalMode) throws Exception {
		veltalin = new Veltalin(Spoken.defaultMap(), dummyMode, incrementalMode);
		veltalin.fireMapExploratoryProcedure("LANDMARK", "plm1");
		// The 120 ms pause lets the first utterance start before the second procedure arrives, so
		// the second can adapt it.
		Thread.sleep(120);
		veltalin.fireMapExploratoryProcedure("LANDMARK", "plm2");
	}

	@Test
	public void adaptsAnUtteranceWhileItIsSpoken() throws Exception {
		fireTwoLandmarksQuickly("true", "true");
		assertTrue(spoken.await("einer? Kirche"));
		assertTrue(spoken.logged("adapting to"));
		// the adapted utterance is known to be ongoing, and to cover both messages
		veltalin.fireMapExploratoryProcedure("TRACK", "pt1");
		assertTrue(spoken.await("Hauptstraße"));
		assertTrue(spoken.logged("cant adapt since there's more than one pvm"));
	}

	@Test
	public void speaksOneUtteranceAfterAnotherWhenNotIncremental() throws Exception {
		fireTwoLandmarksQuickly("false", "false");
		// Non-incremental mode says both sentences in order, with no adaptation.
		assertTrue(spoken.await("Rathaus\\. .*einer? Kirche\\."));
		assertFalse(spoken.logged("adapting to"));
	}

	@Test
	public void finishingHandsOnWhatIsStillQueued() throws Exception {
		veltalin = new Veltalin(Spoken.defaultMap(), "true", "true");
		veltalin.fireMapExploratoryProcedure("TRACK", "pt1");
		// Finishing right after firing must still let the queued procedure be spoken.
		veltalin.propagateFinishAndStop();
		assertTrue(spoken.await("Hauptstraße"));
	}

	@Test
	public void stopEndsAWaitingWorker() throws Exception {
		// Threads that exist before construction are noted so that only the new worker named
		// Veltalin is picked.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		veltalin = new Veltalin(Spoken.defaultMap(), "true", "true");
		Thread.sleep(200);
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("Veltalin") && !before.contains(t)) {
				veltalin.stop();
				// Waits at most one second for the worker to end after stop.
				t.join(1000);
				assertFalse(t.isAlive());
				return;
			}
		}
		fail("no worker");
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesAnIdTheMapLacks() throws Exception {
		veltalin = new Veltalin(Spoken.defaultMap(), "true", "true");
		// An id missing from the map must throw IllegalArgumentException.
		veltalin.fireMapExploratoryProcedure("TRACK", "nowhere");
	}
}
