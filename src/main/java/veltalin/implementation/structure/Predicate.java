/*
 * Holds a predicate as a name with an ordered argument list; two predicates are equal when the
 * names match and the arguments match in the same order.
 */
package veltalin.implementation.structure;

import java.util.List;
import java.util.Objects;

import veltalin.api.structure.IPredicate;
import veltalin.api.structure.IReferentialObject;
import veltalin.implementation.structure.enums.PredicateName;

public class Predicate implements IPredicate {

	private final PredicateName name;
	private final List<IReferentialObject> arguments;

	public Predicate(PredicateName name, List<IReferentialObject> arguments) {
		this.name = name;
		this.arguments = arguments;
	}

	@Override
	public PredicateName getName() {
		return name;
	}

	@Override
	public List<IReferentialObject> getArguments() {
		return arguments;
	}

	@Override
	public boolean equals(Object o) {
		// The name is an enum, so == is enough; hashCode hashes the same two parts, keeping equal
		// predicates in one hash bucket.
		return o instanceof Predicate && name == ((Predicate) o).name && arguments.equals(((Predicate) o).arguments);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, arguments);
	}

	@Override
	public String toString() {
		return name + arguments.toString();
	}
}
