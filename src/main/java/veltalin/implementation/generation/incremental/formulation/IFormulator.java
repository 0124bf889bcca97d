package veltalin.implementation.generation.incremental.formulation;

import java.util.List;

import veltalin.api.structure.IFormulation;
import veltalin.api.structure.IPreverbalMessage;

/**
 * an {@link IFormulator} formulates one or more {@link IPreverbalMessage}s in natural language
 */
public  interface IFormulator {

    /**
     * creates formulations from the input {@link IPreverbalMessage}s
     * 
     *
     * @param pvms may be one or more, may have the same {@link Intention} or not
     * @return a List of valid {@link IFormulation}s, may be empty, never null
     * @see {@link Formulation}
     */
    public List<IFormulation> formulate(IPreverbalMessage... pvms);

}
