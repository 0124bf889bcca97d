/*
 * Assembles a ReferentialObjectImpl in steps. The constructor creates the object with a fixed
 * identifier and type, and each mutator forwards to the object's package-private setter. result()
 * hands back that same instance rather than a copy. Because the builder keeps its reference, any
 * call made after result() still changes the object already handed out. The …ToString methods
 * format its state for diagnostics.
 */
package veltalin.implementation.structure.refo;

import org.apache.commons.lang3.StringUtils;

import veltalin.api.structure.IDescriptor;
import veltalin.api.structure.IReferentialObject;
import veltalin.implementation.generation.incremental.formulation.Dictionary;
import veltalin.implementation.structure.enums.RefOType;

public class ReferentialObjectBuilder {
		
	/**
	 * Created once in the constructor and never replaced; every method reads or changes this one
	 * object.
	 */
	private ReferentialObjectImpl result = null;
	
	public ReferentialObjectBuilder(String identifier, RefOType type)
	{
		this.result = new ReferentialObjectImpl(identifier, type);
	}
	
	public void addParent(IReferentialObject parent)
	{
		this.result.addParent(parent);
	}
	
	public void addChild(IReferentialObject child)
	{
		this.result.addChild(child);
	}
	
	public void setDefiniteIdentification(String identification)
	{
		this.result.setDefiniteIdentification(identification);
	}
	
	public void addDescriptor(IDescriptor d)
	{
		this.result.addDescriptor(d);
	}

	public void setGender(Dictionary.Gender gender) {
		this.result.setGender(gender);
	}
	
	/**
	 * Later addParent, addChild or addDescriptor calls stay visible through the returned object,
	 * since it is not a copy.
	 */
	public IReferentialObject result()
	{
		return this.result;
	}
	
	public String getIdentifier() { return this.result.getIdentifier(); }
	
	@Override
	public String toString() {
		return "Builder for " + this.result;
	}
	
	/**
	 * Elements are joined by their toString in the backing HashSet's iteration order, so the order
	 * is not fixed.
	 */
	public String descriptorsToString() { 
		return "[" + StringUtils.join(this.result.getDescriptors(), ", ") + "]";
	}
	
	public String parentsToString() { 
		return "[" + StringUtils.join(this.result.getParents(), ", ") + "]";
	}
	
	public String childrenToString() { 
		return "[" + StringUtils.join(this.result.getChildren(), ", ") + "]";
	}
	
	/**
	 * Gender is printed only when both gender and identification are set. If only the
	 * identification is set, the result has a leading space, as in " X". If neither is set, the
	 * result is a single blank, which falls back to the placeholder text.
	 */
	public String definiteIdentificationAndGenderToString() {
		String name = this.result.getDefiniteIdentification() == null ? "" : this.result.getDefiniteIdentification();
		String gender = this.result.getDefiniteIdentification() == null || this.result.getGender() == null ? "" : this.result.getGender().toString(); 
		String result = gender + " " + name;
		return (StringUtils.isNotBlank(result) ? result : "no definite identification");
	}

	public String toVerboseString() {
		
		StringBuilder sb = new StringBuilder();
		sb.append(	"\n" + this.toString() + "\n");
		sb.append(	this.definiteIdentificationAndGenderToString() == null ? "" : this.definiteIdentificationAndGenderToString() + "\n");
		sb.append(	"parents: " + parentsToString() + "\n");
		sb.append(	"children: " + childrenToString() + "\n");
		sb.append(	"descriptors: " + descriptorsToString());
		return sb.toString();

	}
}
