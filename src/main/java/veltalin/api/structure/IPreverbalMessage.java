package veltalin.api.structure;

import java.util.List;

import veltalin.implementation.structure.enums.Intention;

/**
 * What is to be said about one referential object, with one intention.
 */
public interface IPreverbalMessage {

	public Intention getIntention();

	public void setIntention(Intention intention);

	public IReferentialObject getReferentialObject();

	public void setReferentialObject(IReferentialObject referentialObject);

	public List<IDescriptor> getDescriptors();

	public void setDescriptors(List<IDescriptor> descriptors);

	public boolean isRepetition();

	public void setRepetition(boolean repetition);
}
