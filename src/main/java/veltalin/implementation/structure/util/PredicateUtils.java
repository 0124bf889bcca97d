/*
 * Classifies an IPredicate by passing its name to the matching static set test in PredicateName. A
 * null predicate throws when getName is called; a null name yields false.
 */
package veltalin.implementation.structure.util;

import veltalin.api.structure.IPredicate;
import veltalin.implementation.structure.enums.PredicateName;

public class PredicateUtils {
	
	public static boolean isLimitPredicate(IPredicate p) {
		return PredicateName.isLimitPredicate(p.getName());
	}

	public static boolean isPartOfPredicate(IPredicate p) {
		return PredicateName.isPartOfPredicate(p.getName());
	}

	public static boolean isIndefiniteIdentificationPredicate(IPredicate p) {
		return PredicateName.isIndefiniteIdentificationPredicate(p.getName());
	}


	public static boolean isSpatialRelationPredicate(IPredicate p) {
		return PredicateName.isSpatialRelationPredicate(p.getName());
	}
	
}
