/*
 * Holds a descriptor as a definiteness plus an ordered list of predicates; iteration and
 * getPredicateAtIndex read that list directly, so an index outside it throws
 * IndexOutOfBoundsException.
 */
package veltalin.implementation.structure;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import veltalin.api.structure.IDescriptor;
import veltalin.api.structure.IPredicate;
import veltalin.implementation.structure.enums.Definiteness;

public class Descriptor implements IDescriptor {

	private final Definiteness definiteness;
	private final List<IPredicate> predicates;

	public Descriptor(Definiteness definiteness, List<IPredicate> predicates) {
		this.definiteness = definiteness;
		this.predicates = predicates;
	}

	@Override
	public Iterator<IPredicate> iterator() {
		return predicates.iterator();
	}

	@Override
	public IPredicate getPredicateAtIndex(int index) {
		return predicates.get(index);
	}

	@Override
	public Definiteness getDefiniteness() {
		return definiteness;
	}

	@Override
	public boolean equals(Object o) {
		// Definiteness is an enum, so == is enough; the predicate lists must match element by
		// element in order, so the same predicates in another order give unequal descriptors, and
		// hashCode hashes the same two parts.
		return o instanceof Descriptor && definiteness == ((Descriptor) o).definiteness
				&& predicates.equals(((Descriptor) o).predicates);
	}

	@Override
	public int hashCode() {
		return Objects.hash(definiteness, predicates);
	}

	@Override
	public String toString() {
		return definiteness + predicates.toString();
	}
}
