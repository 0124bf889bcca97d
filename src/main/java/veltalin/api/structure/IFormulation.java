package veltalin.api.structure;

import inpro.incremental.unit.PhraseIU;

import java.util.List;
import java.util.Set;

/**
 * A sentence for one or more preverbal messages, spoken as one phrase IU a word.
 */
public interface IFormulation {

	public String getText();

	public List<PhraseIU> getIus();

	public Set<IPreverbalMessage> getPvms();

	/**
	 * @return true once its last IU is completed
	 */
	public boolean isCompleted();
}
