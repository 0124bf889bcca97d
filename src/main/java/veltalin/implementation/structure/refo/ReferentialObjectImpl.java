/*
 * Holds one referential object: a fixed identifier and type, parent and child links, descriptors,
 * an optional definite identification and a gender. Its mutators are package-private, so code
 * outside this package changes it only through ReferentialObjectBuilder. The getters return
 * read-only views that still show later additions. Equality and hashing use the identifier alone.
 */
package veltalin.implementation.structure.refo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import veltalin.api.structure.IDescriptor;
import veltalin.api.structure.IReferentialObject;
import veltalin.implementation.generation.incremental.formulation.Dictionary;
import veltalin.implementation.structure.enums.RefOType;

public class ReferentialObjectImpl implements IReferentialObject {
	
	private final String identifier;
	private final RefOType type;
	/**
	 * Backed by HashSets, so adding an element equal to one already present leaves a single entry.
	 */
	private final Set<IReferentialObject> parents;
	private final Set<IReferentialObject> children;
	private final Set<IDescriptor> descriptors;
	private String definiteIdentification;
	private Dictionary.Gender gender;
	
	ReferentialObjectImpl(String identifier, RefOType type) {
		
		this.identifier = identifier;
		this.type = type;
		this.parents = new HashSet<>();
		this.children = new HashSet<>();
		this.descriptors = new HashSet<>();
		this.definiteIdentification = null;
	}

	@Override
	public String getIdentifier() {
		
		return this.identifier;
	}

	@Override
	public RefOType getType() { return this.type; }
	
	@Override
	public String getDefiniteIdentification() {
		
		return this.definiteIdentification;
	}

	/**
	 * Callers cannot modify the returned set, but it is a live view and reflects later addParent
	 * calls.
	 */
	@Override
	public Set<IReferentialObject> getParents() {
		
		return Collections.unmodifiableSet(this.parents);
	}

	@Override
	public Set<IReferentialObject> getChildren() {
		
		return Collections.unmodifiableSet(this.children);
	}

	@Override
	public Set<IDescriptor> getDescriptors() {
		
		return Collections.unmodifiableSet(this.descriptors);
	}

	@Override
	public Dictionary.Gender getGender() { return this.gender; }
	
	
	/**
	 * Two objects count as equal when both are ReferentialObjectImpl instances with the same
	 * identifier, even if their type, links or descriptors differ. Any other IReferentialObject
	 * implementation compares false. The identifier must be non-null, because equals and hashCode
	 * both call methods on it.
	 */
	@Override
	public boolean equals(Object o) { 
		if (o instanceof ReferentialObjectImpl) {
			IReferentialObject r = (IReferentialObject) o;
			return getIdentifier().equals(r.getIdentifier());
		} else {
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		return this.identifier.hashCode();
	}
	
	@Override
	public String toString() { 
		return "Referential Object " + identifier;
	}
	
	void addChild(IReferentialObject c) {
		this.children.add(c);
	}
	
	void addParent(IReferentialObject p) {
		this.parents.add(p);
	}
	
	/**
	 * Accepts null, which clears the identification again.
	 */
	void setDefiniteIdentification(String defid) {
		this.definiteIdentification = defid;
	}
	
	void addDescriptor(IDescriptor d) {
		this.descriptors.add(d);
	}
	
	void setGender(Dictionary.Gender gender) {
		this.gender = gender;
	}
	
}
