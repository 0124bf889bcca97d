/*
 * Filters a referential object's descriptors by the name of their first predicate.
 */
package veltalin.implementation.structure.util;

import java.util.LinkedList;
import java.util.List;

import veltalin.api.structure.IDescriptor;
import veltalin.api.structure.IReferentialObject;
import veltalin.implementation.structure.enums.PredicateName;

public class ReferentialObjectUtils {
	
	//get descriptors whose first predicate has the given name
	public static List<IDescriptor> getDescriptorsContainingPredicatesWithName(
								PredicateName predicateName, IReferentialObject referentialObject) {
		
		List<IDescriptor> result = new LinkedList<>();
		
		// An object with no descriptors gives an empty list. Otherwise the list follows the
		// descriptor set's iteration order, which is not fixed.
		for (IDescriptor d : referentialObject.getDescriptors()) {
			// Only the predicate at index 0 is compared, so a descriptor whose matching predicate
			// sits at a later index is left out.
			if (d.getPredicateAtIndex(0).getName().equals(predicateName)) { 
				result.add(d);
			}
		}
		return result;
	}
	
}
