/*
 * Pairs the fixed type and foci of one procedure with an utterance plan and preverbal messages
 * that later stages set on the same object; equals and hashCode read only the final fields, so
 * setting the plan or messages never moves a procedure within a hash-based collection.
 */
package veltalin.implementation.structure;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import veltalin.api.structure.IMapExploratoryProcedure;
import veltalin.api.structure.IPreverbalMessage;
import veltalin.api.structure.IReferentialObject;
import veltalin.implementation.structure.enums.MEPType;

/**
 * Equality is type and foci alone, so a revisit equals the earlier procedure whatever the pipeline
 * attached to either.
 */
public class MapExploratoryProcedure implements IMapExploratoryProcedure {

	private final MEPType type;
	private final IReferentialObject primaryFocus;
	private final List<IReferentialObject> secondaryFocus;
	/**
	 * Null until setUtterancePlan is called.
	 */
	private UtterancePlan utterancePlan;
	/**
	 * Starts as an empty list, so a getter never returns null unless a caller sets null.
	 */
	private List<IPreverbalMessage> preverbalMessages = new ArrayList<IPreverbalMessage>();

	public MapExploratoryProcedure(MEPType type, IReferentialObject primaryFocus, List<IReferentialObject> secondaryFocus) {
		this.type = type;
		this.primaryFocus = primaryFocus;
		this.secondaryFocus = secondaryFocus;
	}

	@Override
	public MEPType getType() {
		return type;
	}

	@Override
	public IReferentialObject getPrimaryFocus() {
		return primaryFocus;
	}

	@Override
	public List<IReferentialObject> getSecondaryFocus() {
		return secondaryFocus;
	}

	@Override
	public boolean primaryFocusEquals(IMapExploratoryProcedure other) {
		// Compares only the primary focus, and compares it null-safely, so two STOP procedures
		// from Veltalin, whose primary focus is null, match here whatever their type or secondary
		// focus.
		return Objects.equals(primaryFocus, other.getPrimaryFocus());
	}

	@Override
	public UtterancePlan getUtterancePlan() {
		return utterancePlan;
	}

	@Override
	public void setUtterancePlan(UtterancePlan utterancePlan) {
		this.utterancePlan = utterancePlan;
	}

	@Override
	public List<IPreverbalMessage> getPreverbalMessages() {
		return preverbalMessages;
	}

	@Override
	public void setPreverbalMessages(List<IPreverbalMessage> preverbalMessages) {
		this.preverbalMessages = preverbalMessages;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MapExploratoryProcedure)) {
			return false;
		}
		MapExploratoryProcedure m = (MapExploratoryProcedure) o;
		// The primary focus may be null, but secondaryFocus must not be, since its equals is
		// called directly; Veltalin passes an empty list for STOP.
		return type == m.type && Objects.equals(primaryFocus, m.primaryFocus) && secondaryFocus.equals(m.secondaryFocus);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, primaryFocus, secondaryFocus);
	}

	@Override
	public String toString() {
		// A STOP procedure with no foci prints as "STOPMEP[null, []]".
		return type + "MEP[" + primaryFocus + ", " + secondaryFocus + "]";
	}
}
