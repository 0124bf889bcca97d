/*
 * Runs PreverbalMessageSelectionModule on hand-built tracking procedures and checks the messages
 * it selects: identification first, then spatial relations when the object has any. The plan's
 * repetition flag must carry into the identification message, and a procedure with no primary
 * focus gives no messages.
 */
package veltalin.implementation.generation.incremental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import veltalin.Spoken;
import veltalin.api.structure.IMapExploratoryProcedure;
import veltalin.api.structure.IPreverbalMessage;
import veltalin.api.structure.IReferentialObject;
import veltalin.implementation.structure.MapExploratoryProcedure;
import veltalin.implementation.structure.UtterancePlan;
import veltalin.implementation.structure.enums.Intention;
import veltalin.implementation.structure.enums.MEPType;
import veltalin.implementation.structure.enums.PredicateName;
import veltalin.implementation.structure.refo.ReferentialObjectBuilder;
import veltalin.implementation.structure.enums.RefOType;

public class PreverbalMessageSelectionModuleTest {

	/**
	 * The module needs a predecessor, but the tests call process directly instead of feeding it.
	 */
	private final PreverbalMessageSelectionModule module = new PreverbalMessageSelectionModule(
			new AbstractPipelineProcessor<Object, IMapExploratoryProcedure>() {
				@Override
				protected IMapExploratoryProcedure process(Object in) {
					return null;
				}
			});

	/**
	 * Builds a procedure with no secondary foci whose plan covers the object, marked as a
	 * repetition when asked.
	 */
	private List<IPreverbalMessage> select(IReferentialObject refo, boolean repetition) {
		MapExploratoryProcedure mep = new MapExploratoryProcedure(MEPType.TRACK, refo,
				Collections.<IReferentialObject> emptyList());
		UtterancePlan plan = new UtterancePlan(refo);
		plan.setRepetition(repetition);
		mep.setUtterancePlan(plan);
		// The message list is read from the procedure that process returns.
		return module.process(mep).getPreverbalMessages();
	}

	@Test
	public void selectsIdentificationAndSpatialRelations() throws Exception {
		Map<String, IReferentialObject> map = Spoken.defaultMap();
		List<IPreverbalMessage> named = select(map.get("pt1"), true);
		assertEquals(Intention.IDENTIFICATION, named.get(0).getIntention());
		assertTrue(named.get(0).isRepetition());
		assertTrue("a named object needs no describing predicates", named.get(0).getDescriptors().isEmpty());
		assertEquals(Intention.SPATIAL_RELATIONS, named.get(1).getIntention());
		// The first predicate of the first descriptor shows which relation was chosen.
		assertEquals(PredicateName.IS_ABOVE, named.get(1).getDescriptors().get(0).getPredicateAtIndex(0).getName());

		List<IPreverbalMessage> unnamed = select(map.get("pt2"), false);
		// Without a name, the object is identified by its kind, here a street.
		assertEquals(PredicateName.STREET, unnamed.get(0).getDescriptors().get(0).getPredicateAtIndex(0).getName());
	}

	@Test
	public void leavesOutSpatialRelationsAnObjectLacks() {
		// A bare region with no relations gives identification alone.
		List<IPreverbalMessage> pvms = select(new ReferentialObjectBuilder("x", RefOType.REGION_WME).result(), false);
		assertEquals(1, pvms.size());
		assertEquals(Intention.IDENTIFICATION, pvms.get(0).getIntention());
		// A null primary focus with an empty plan must give an empty list instead of failing.
		MapExploratoryProcedure nothing = new MapExploratoryProcedure(MEPType.TRACK, null,
				Collections.<IReferentialObject> emptyList());
		nothing.setUtterancePlan(new UtterancePlan());
		assertTrue(module.process(nothing).getPreverbalMessages().isEmpty());
	}
}
