/*
 * Starts the program in a separate JVM in a temporary working folder, passing the map and schedule
 * as system properties. It checks the printed output and the LaTeX table written under logs. A
 * missing schedule must be reported by name and the process must still end with exit code 0.
 */
package veltalin.implementation.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class StartupTest {

	/** runs the program in a folder of its own and returns what it printed */
	private String run(Path dir, String schedule) throws Exception {
		File map = new File("src/main/resources/map.xml");
		// The child reuses this JVM's java binary and class path, and the map path is absolute
		// because the working folder changes.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "-Dmap=" + map.getAbsolutePath(), "-Dschedule=" + schedule,
				Startup.class.getName()).directory(dir.toFile()).redirectErrorStream(true).start();
		assertTrue("the program ends by itself", p.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
		// Standard error is merged into this output, which is read only after the process has
		// exited.
		return new String(p.getInputStream().readAllBytes());
	}

	@Test
	public void runsTheScheduleAndClosesTheTexTable() throws Exception {
		Path dir = Files.createTempDirectory("veltalin");
		Files.writeString(dir.resolve("schedule.csv"), "0,TRACK,pt1\n200\n");
		assertTrue(run(dir, "schedule.csv").contains("Hauptstraße"));
		// The fresh folder must hold exactly one log file.
		File[] logs = dir.resolve("logs").toFile().listFiles();
		assertEquals(1, logs.length);
		assertTrue(logs[0].getName().startsWith("veltalin tex table - "));
		String tex = Files.readString(logs[0].toPath());
		assertTrue(tex.startsWith("\\begin{table}[h]\n\\begin{tabularx}{\\textwidth}{|l|l|X|}\n"));
		// Each row carries the dummy engine's rendered line and ends with a row break and hline.
		assertTrue(tex.contains(" & DummySpeechEngine & \"`Hauptstraße.\"' (takes 600ms to say) \\\\ \\hline\n"));
		assertTrue(tex.endsWith("\\end{tabularx}\n\\end{table}\n"));
	}

	@Test
	public void reportsAMissingScheduleAndEnds() throws Exception {
		// The missing file is relative to the new folder, so it can never be found there.
		assertTrue(run(Files.createTempDirectory("veltalin"), "missing.csv").contains("missing.csv"));
	}
}
