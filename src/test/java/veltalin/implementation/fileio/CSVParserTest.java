/*
 * Writes a small schedule to a temporary CSV file and checks that CSVParser loads one situation
 * per data line, in file order.
 */
package veltalin.implementation.fileio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import veltalin.implementation.simulation.ExplorationSituation;

public class CSVParserTest {

	@Test
	public void readsSituationsInFileOrder() throws Exception {
		File file = File.createTempFile("schedule", ".csv");
		// Comment and blank lines are skipped, spaces after commas are tolerated, and fields after
		// the primary id are secondary ids. A line holding only a time gives a situation with no
		// procedure.
		Files.writeString(file.toPath(), "# comment\n900,TRACK,pt2\n\n100, LANDMARK, plm1, pt1, pt2\n1500\n");
		// Copying into an ArrayList allows indexing whatever collection the parser returns.
		List<ExplorationSituation> schedule = new ArrayList<ExplorationSituation>(new CSVParser().loadCSVschedule(file));
		assertEquals(3, schedule.size());
		assertEquals(900, schedule.get(0).getMilliseconds());
		assertEquals("pt2", schedule.get(0).getPrimaryFocusID());
		assertEquals("LANDMARK", schedule.get(1).getType());
		assertArrayEquals(new String[] { "pt1", "pt2" }, schedule.get(1).getSecondaryFocusIDs());
		assertTrue(schedule.get(2).isNoMEP());
	}
}
