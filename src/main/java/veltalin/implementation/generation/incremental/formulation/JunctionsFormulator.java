package veltalin.implementation.generation.incremental.formulation;

import java.util.Collections;
import java.util.List;

import veltalin.api.structure.IFormulation;
import veltalin.api.structure.IPreverbalMessage;

/**
 * Formulator for preverbal messages about junctions. So far it produces no formulations.
 */
public class JunctionsFormulator implements IFormulator {

    @Override
    public List<IFormulation> formulate(IPreverbalMessage... pvms) {
        // Always empty, which the IFormulator contract allows.
        return Collections.emptyList();
    }

}
