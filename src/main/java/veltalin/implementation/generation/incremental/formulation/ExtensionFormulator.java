/*
 * Answers any call with a single formulation whose text is only the dictionary's hesitation term,
 * attributed to the first preverbal message.
 */
package veltalin.implementation.generation.incremental.formulation;

import java.util.Collections;
import java.util.List;

import veltalin.api.structure.IFormulation;
import veltalin.api.structure.IPreverbalMessage;
import veltalin.implementation.structure.Formulation;

/**
 * Formulates incomplete, continuous utterances expressed as afterthoughts.
 */
public class ExtensionFormulator implements IFormulator {

    @Override
    public List<IFormulation> formulate(IPreverbalMessage... pvms) {
        StringBuilder result = new StringBuilder();
        result.append(Dictionary.HESITATION);
        // Indexing pvms[0] requires at least one message; an empty call throws
        // ArrayIndexOutOfBoundsException.
        IFormulation formulation = new Formulation(result.toString(), pvms[0]);
        return Collections.singletonList(formulation);
    }

}
