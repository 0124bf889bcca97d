/*
 * Collects every log4j event that reaches the root logger so tests can check what the speech
 * engines said. text() rebuilds the words from the dummy speech engine's quoted lines and the
 * synthesis module's messages, and await() polls that text against a pattern. attach() waits for
 * logging to go quiet before clearing the list, which keeps speech from earlier tests out of the
 * next one.
 */
package veltalin;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

import veltalin.api.structure.IReferentialObject;
import veltalin.oldcode.XMLMapReader;

/**
 * Test helper: collects the log, and from it what the speech engines said.
 */
public class Spoken extends AppenderSkeleton {

	/**
	 * Captures what lies between the opening quotes and the "' (takes" part, so "`Hauptstraße."'
	 * (takes 600ms to say) gives Hauptstraße.
	 */
	private static final Pattern DUMMY = Pattern.compile("^\"`(.*)\"' \\(takes");
	/**
	 * Copy-on-write, because logging threads append while test threads iterate.
	 */
	public final List<LoggingEvent> events = new CopyOnWriteArrayList<LoggingEvent>();

	/** attaches once the speech engines of earlier tests are silent */
	public static Spoken attach() throws InterruptedException {
		Spoken spoken = new Spoken();
		Logger.getRootLogger().addAppender(spoken);
		// Keeps waiting as long as each 700 ms window brings new events.
		int heard;
		do {
			heard = spoken.events.size();
			Thread.sleep(700);
		} while (spoken.events.size() > heard);
		// Clearing only after a quiet window drops output from earlier tests.
		spoken.events.clear();
		return spoken;
	}

	public static Map<String, IReferentialObject> defaultMap() throws Exception {
		return new XMLMapReader().parse(new File("src/main/resources/map.xml"));
	}

	/** the words said, separated by spaces */
	public String text() {
		StringBuilder sb = new StringBuilder();
		for (LoggingEvent e : events) {
			String logger = e.getLoggerName();
			Matcher m = DUMMY.matcher(e.getRenderedMessage());
			// Loggers are matched by name suffix. Events from any other logger, and dummy lines
			// without the quoted form, are skipped.
			if (logger.endsWith("DummySpeechEngine") && m.find()) {
				sb.append(m.group(1)).append(' ');
			} else if (logger.endsWith("SynthesisModule")) {
				sb.append(e.getRenderedMessage()).append(' ');
			}
		}
		return sb.toString();
	}

	/** waits up to ten seconds until the regular expression is found in the text */
	public boolean await(String regex) throws InterruptedException {
		Pattern pattern = Pattern.compile(regex);
		// 200 tries with 50 ms sleeps give about ten seconds, and the text is rebuilt on every
		// try.
		for (int i = 0; i < 200 && !pattern.matcher(text()).find(); i++) {
			Thread.sleep(50);
		}
		return pattern.matcher(text()).find();
	}

	public boolean logged(String prefix) {
		for (LoggingEvent e : events) {
			// Matches the rendered message of an event from any logger.
			if (e.getRenderedMessage().startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void append(LoggingEvent event) {
		events.add(event);
	}

	@Override
	public void close() {
	}

	@Override
	public boolean requiresLayout() {
		// Events are kept as they arrive, so no layout is needed.
		return false;
	}
}
