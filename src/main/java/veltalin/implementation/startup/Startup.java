package veltalin.implementation.startup;

import java.io.File;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.LogManager;

import veltalin.api.structure.IReferentialObject;
import veltalin.implementation.gui.MainFrameImpl;
import veltalin.implementation.simulation.AutomaticSimulator;
import veltalin.oldcode.ManualSimulatorWindow;
import veltalin.oldcode.MyFileWriter;
import veltalin.oldcode.TeXCoder;
import veltalin.oldcode.XMLCoder;
import veltalin.oldcode.XMLMapReader;

/**
 * Starts veltalin as veltalin.properties says, each setting overridable by a system property of
 * its name; or, given "tex" or "xml", a map file and an output file, converts the map.
 */
public class Startup {

	/** the time of this start, which tags the TeX table log; set before log4j configures */
	public static final long startTime = System.currentTimeMillis();

	public static void main(String[] args) throws Exception {
		if (args.length == 3) {
			convert(args[0], args[1], args[2]);
			return;
		}
		Properties settings = new Properties();
		try (InputStream in = Startup.class.getResourceAsStream("/veltalin.properties")) {
			settings.load(in);
		}
		// the TeX table gets its footer when log4j closes its appenders
		Runtime.getRuntime().addShutdownHook(new Thread(LogManager::shutdown));
		Map<String, IReferentialObject> map = new XMLMapReader().parse(new File(setting(settings, "map")));
		Veltalin system = new Veltalin(map, setting(settings, "dummyMode"), setting(settings, "incrementalMode"));
		if ("manual".equals(setting(settings, "start"))) {
			new ManualSimulatorWindow(system);
			return;
		}
		AutomaticSimulator simulator = new AutomaticSimulator(system, new MainFrameImpl(), setting(settings, "schedule"));
		if (simulator.isReady()) {
			simulator.go();
		} else {
			system.propagateFinishAndStop();
		}
	}

	private static String setting(Properties settings, String key) {
		return System.getProperty(key, settings.getProperty(key));
	}

	private static void convert(String format, String mapFile, String outFile) throws Exception {
		Map<String, IReferentialObject> map = new XMLMapReader().parse(new File(mapFile));
		if ("tex".equals(format)) {
			new TeXCoder(new MyFileWriter(new File(outFile), mapFile)).createTeX(new HashSet<IReferentialObject>(map.values()), mapFile);
		} else {
			new XMLCoder().writeFile(map, outFile);
		}
	}
}
