package veltalin.api.structure;

import java.util.List;

import veltalin.implementation.structure.UtterancePlan;
import veltalin.implementation.structure.enums.MEPType;

/**
 * One step of the user's exploration of the map: what is in focus, and what the pipeline makes of
 * it.
 */
public interface IMapExploratoryProcedure {

	public MEPType getType();

	public IReferentialObject getPrimaryFocus();

	public List<IReferentialObject> getSecondaryFocus();

	public boolean primaryFocusEquals(IMapExploratoryProcedure other);

	public UtterancePlan getUtterancePlan();

	public void setUtterancePlan(UtterancePlan utterancePlan);

	public List<IPreverbalMessage> getPreverbalMessages();

	public void setPreverbalMessages(List<IPreverbalMessage> preverbalMessages);
}
