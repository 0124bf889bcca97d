package veltalin.api.structure;

import java.util.Set;

import veltalin.implementation.generation.incremental.formulation.Dictionary;
import veltalin.implementation.structure.enums.RefOType;

/**
 * An object of the map that can be talked about: its parts, superparts and descriptors.
 */
public interface IReferentialObject {

	public String getIdentifier();

	public RefOType getType();

	/**
	 * @return its name, or null if it has none
	 */
	public String getDefiniteIdentification();

	public Set<IReferentialObject> getParents();

	public Set<IReferentialObject> getChildren();

	public Set<IDescriptor> getDescriptors();

	/**
	 * @return the gender of its name, or null if none is set
	 */
	public Dictionary.Gender getGender();
}
