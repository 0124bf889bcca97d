/*
 * Drives the manual simulator window through its Swing buttons and checks what the Spoken fixture
 * hears and logs. Each test gets a fresh fixture, Veltalin instance on the default map, and window
 * from setUp. tearDown runs after every test, even a failing one, and disposes the window before
 * stopping Veltalin. Buttons are found by their exact label, so renaming a label in the window
 * breaks the matching test.
 */
package veltalin.oldcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import veltalin.Spoken;
import veltalin.implementation.startup.Veltalin;

public class ManualSimulatorWindowTest {

	private Spoken spoken;
	private Veltalin veltalin;
	private ManualSimulatorWindow window;

	@Before
	public void setUp() throws Exception {
		spoken = Spoken.attach();
		veltalin = new Veltalin(Spoken.defaultMap(), "true", "true");
		window = new ManualSimulatorWindow(veltalin);
	}

	@After
	public void tearDown() {
		window.dispose();
		veltalin.stop();
		veltalin.propagateFinishAndStop();
	}

	/**
	 * Searches depth-first, testing each child before its subtree, and returns null when nothing
	 * matches. A null text returns the first component of the type. A non-null text is compared
	 * through AbstractButton, so it only suits button types.
	 */
	private static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void click(String text) {
		// A missing label ends the test with a NullPointerException here, not with a failed
		// assertion.
		find(window, AbstractButton.class, text).doClick();
	}

	@Test
	public void firesTheSelectedMepAboutAnObject() throws Exception {
		click("pt1 feuern");
		assertTrue(spoken.await("Hauptstraße\\. Oberhalb von ihr ist das Rathaus\\."));
		click("LandmarkMEP");
		click("plm1 feuern");
		assertTrue(spoken.await("Rathaus\\. Unterhalb von ihm ist die Hauptstraße\\."));
		assertTrue(spoken.logged("firing LANDMARKMEP[Referential Object plm1"));
	}

	@Test
	public void aStopMepEndsWithoutSpeech() throws Exception {
		click("StopMEP");
		click("pt1 feuern");
		assertTrue(spoken.logged("firing STOPMEP[Referential Object pt1"));
		// Gives any speech a second to show up before the empty text is checked.
		Thread.sleep(1000);
		assertEquals("", spoken.text());
	}

	@Test
	public void anUnknownIdShowsTheErrorDialog() throws Exception {
		find(window, JTextField.class, null).setText("nowhere");
		// The click runs on its own thread so the test can still look for the dialog even if
		// showing it blocks the clicking thread.
		new Thread(() -> click("feuern")).start();
		JDialog dialog = null;
		// Polls up to 100 times at 50 ms, about 5 seconds. If no dialog appears, dialog stays null
		// and the next line fails.
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					dialog = (JDialog) w;
				}
			}
		}
		assertEquals("Fehler", dialog.getTitle());
		assertEquals("Es gibt kein RefO mit dieser ID", find(dialog.getContentPane(), JLabel.class, null).getText());
		dialog.dispose();
	}

	@Test
	public void togglesChangeTheOutputChannels() throws Exception {
		AppenderSkeleton console = (AppenderSkeleton) Logger.getRootLogger().getAppender("console");
		// The first click sets the threshold to OFF and the second sets it back to INFO. The
		// extra-output toggle then lowers it to DEBUG.
		click("Konsolenausgabe");
		assertEquals(Level.OFF, console.getThreshold());
		click("Konsolenausgabe");
		assertEquals(Level.INFO, console.getThreshold());
		click("Zus\u00e4tzliche Konsolenausgabe");
		assertEquals(Level.DEBUG, console.getThreshold());
		// speech on: the synthesis speaks; off: the dummy speech engine
		click("pt2 feuern");
		assertTrue(spoken.await("Straße"));
		assertTrue(spoken.events.stream().anyMatch(e -> e.getLoggerName().endsWith(".SynthesisModule")));
		click("Sprachausgabe");
		click("pt3 feuern");
		assertTrue(spoken.await("Bahnhofsweg"));
		assertTrue(spoken.events.stream().anyMatch(e -> e.getLoggerName().endsWith("DummySpeechEngine")));
	}
}
