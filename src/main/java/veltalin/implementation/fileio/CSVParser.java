package veltalin.implementation.fileio;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import veltalin.implementation.simulation.ExplorationSituation;

/**
 * Reads a schedule: one situation a line, "milliseconds,MEP type,primary focus id[,secondary focus
 * ids...]"; a line with only the milliseconds ends the exploration. Blank lines and lines starting
 * with # are skipped.
 */
public class CSVParser {

	/**
	 * @return the situations in file order
	 */
	public Set<ExplorationSituation> loadCSVschedule(File scheduleFile) throws IOException {
		Set<ExplorationSituation> schedule = new LinkedHashSet<ExplorationSituation>();
		for (String line : Files.readAllLines(scheduleFile.toPath(), StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] fields = line.split(",");
			for (int i = 0; i < fields.length; i++) {
				fields[i] = fields[i].trim();
			}
			int msec = Integer.parseInt(fields[0]);
			if (fields.length == 1) {
				schedule.add(new ExplorationSituation(msec));
			} else {
				schedule.add(new ExplorationSituation(msec, fields[1], fields[2], Arrays.copyOfRange(fields, 3, fields.length)));
			}
		}
		return schedule;
	}
}
