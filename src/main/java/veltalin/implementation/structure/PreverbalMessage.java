/*
 * Holds a preverbal message in mutable fields that pipeline stages fill in through setters; only
 * the procedure it was made for is fixed.
 */
package veltalin.implementation.structure;

import java.util.ArrayList;
import java.util.List;

import veltalin.api.structure.IDescriptor;
import veltalin.api.structure.IMapExploratoryProcedure;
import veltalin.api.structure.IPreverbalMessage;
import veltalin.api.structure.IReferentialObject;
import veltalin.implementation.structure.enums.Intention;

/**
 * A preverbal message made for one map exploratory procedure; it starts with no descriptors.
 */
public class PreverbalMessage implements IPreverbalMessage {

	/**
	 * Read only by toString; with no equals override, two messages are equal only when they are
	 * the same object.
	 */
	private final IMapExploratoryProcedure mep;
	/**
	 * Null until setIntention is called; referentialObject is null likewise until its setter runs.
	 */
	private Intention intention;
	private IReferentialObject referentialObject;
	/**
	 * getDescriptors returns this list itself, so items a caller adds to it show in this message
	 * until setDescriptors replaces it.
	 */
	private List<IDescriptor> descriptors = new ArrayList<IDescriptor>();
	private boolean repetition = false;

	public PreverbalMessage(IMapExploratoryProcedure mep) {
		this.mep = mep;
	}

	@Override
	public Intention getIntention() {
		return intention;
	}

	@Override
	public void setIntention(Intention intention) {
		this.intention = intention;
	}

	@Override
	public IReferentialObject getReferentialObject() {
		return referentialObject;
	}

	@Override
	public void setReferentialObject(IReferentialObject referentialObject) {
		this.referentialObject = referentialObject;
	}

	@Override
	public List<IDescriptor> getDescriptors() {
		return descriptors;
	}

	@Override
	public void setDescriptors(List<IDescriptor> descriptors) {
		this.descriptors = descriptors;
	}

	@Override
	public boolean isRepetition() {
		return repetition;
	}

	@Override
	public void setRepetition(boolean repetition) {
		this.repetition = repetition;
	}

	@Override
	public String toString() {
		// Before any setter runs, the output reads "PVM[null, null for " followed by the
		// procedure's text.
		return "PVM[" + intention + ", " + referentialObject + " for " + mep + "]";
	}
}
