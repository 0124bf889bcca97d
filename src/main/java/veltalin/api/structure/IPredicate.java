package veltalin.api.structure;

import java.util.List;

import veltalin.implementation.structure.enums.PredicateName;

/**
 * A named relation over referential objects, such as IS_LEFT(a, b).
 */
public interface IPredicate {

	public PredicateName getName();

	public List<IReferentialObject> getArguments();
}
