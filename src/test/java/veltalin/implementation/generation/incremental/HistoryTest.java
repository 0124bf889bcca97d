/*
 * Feeds procedures built from the default map into one History and checks how each differs from
 * the last one memorized, and whether a revisit is recognised. assertDifference memorizes each
 * procedure after checking it, so every step of the first test is compared with the step before.
 */
package veltalin.implementation.generation.incremental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import veltalin.Spoken;
import veltalin.api.structure.IReferentialObject;
import veltalin.implementation.generation.incremental.History.DifferenceType;
import veltalin.implementation.structure.MapExploratoryProcedure;
import veltalin.implementation.structure.UtterancePlan;
import veltalin.implementation.structure.enums.MEPType;

public class HistoryTest {

	private final Map<String, IReferentialObject> map;
	private final History history = new History();

	public HistoryTest() throws Exception {
		map = Spoken.defaultMap();
	}

	/**
	 * Keeps the order of the ids, because the list comparison of affected objects depends on
	 * order.
	 */
	private List<IReferentialObject> refos(String... ids) {
		List<IReferentialObject> result = new ArrayList<IReferentialObject>();
		for (String id : ids) {
			result.add(map.get(id));
		}
		return result;
	}

	private MapExploratoryProcedure mep(String primary, String... secondary) {
		return new MapExploratoryProcedure(MEPType.TRACK, map.get(primary), refos(secondary));
	}

	private void assertDifference(MapExploratoryProcedure mep, DifferenceType type, String... affected) {
		History.Difference d = history.calculateDifferenceToLast(mep);
		assertEquals(type, d.getType());
		assertEquals(refos(affected), d.getAffectedObjects());
		history.memorize(mep, new UtterancePlan());
	}

	@Test
	public void tellsEachKindOfDifference() {
		// Against an empty history only the new primary focus is affected.
		assertDifference(mep("pt1", "plm1"), DifferenceType.PRIMARY_FOCUS_CHANGE, "pt1");
		// A change of primary focus lists the new focus, then the old one.
		assertDifference(mep("pt2"), DifferenceType.PRIMARY_FOCUS_CHANGE, "pt2", "pt1");
		assertDifference(mep("pt2", "plm1", "plm2"), DifferenceType.SECONDARY_FOCUS_ADDED, "plm1", "plm2");
		assertDifference(mep("pt2", "plm2"), DifferenceType.SECONDARY_FOCUS_REMOVED, "plm1");
		// Added objects come before removed ones in the affected list.
		assertDifference(mep("pt2", "pt3"), DifferenceType.SECONDARY_FOCUS_ADDED_AND_REMOVED, "pt3", "plm2");
		// Repeating the last procedure leaves no affected objects.
		assertDifference(mep("pt2", "pt3"), DifferenceType.NO_CHANGE);
	}

	@Test
	public void findsARevisitWhateverThePipelineAttached() {
		MapExploratoryProcedure first = mep("pt1");
		UtterancePlan plan = new UtterancePlan(map.get("pt1"));
		// Only the memorized plan is marked a repetition, so a match must not depend on that flag.
		plan.setRepetition(true);
		first.setUtterancePlan(plan);
		history.memorize(first, plan);
		assertTrue(history.hadThat(mep("pt1"), new UtterancePlan(map.get("pt1"))));
		// A different secondary focus, or a plan without the object, does not count as a revisit.
		assertFalse(history.hadThat(mep("pt1", "plm1"), new UtterancePlan(map.get("pt1"))));
		assertFalse(history.hadThat(mep("pt1"), new UtterancePlan()));
	}
}
