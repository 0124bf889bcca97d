package veltalin.api.structure;

import veltalin.implementation.structure.enums.Definiteness;

/**
 * Describes a referential object by one or more predicates.
 */
public interface IDescriptor extends Iterable<IPredicate> {

	public IPredicate getPredicateAtIndex(int index);

	public Definiteness getDefiniteness();
}
