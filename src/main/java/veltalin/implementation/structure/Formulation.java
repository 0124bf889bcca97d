package veltalin.implementation.structure;

import inpro.incremental.unit.PhraseIU;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import veltalin.api.structure.IFormulation;
import veltalin.api.structure.IPreverbalMessage;
import veltalin.implementation.simulation.PhraseIUMock;

/**
 * A sentence for its preverbal messages, split into one phrase IU a word. The IUs are made once,
 * so every getIus call hands out the same objects.
 */
public class Formulation implements IFormulation {

	/** in dummy mode the IUs are mocks whose progress the dummy speech engine sets */
	private static boolean dummyMode = false;

	private final String text;
	private final Set<IPreverbalMessage> pvms;
	private final List<PhraseIU> ius = new ArrayList<PhraseIU>();

	public Formulation(String text, IPreverbalMessage... pvms) {
		this.text = text;
		this.pvms = Collections.unmodifiableSet(new LinkedHashSet<IPreverbalMessage>(Arrays.asList(pvms)));
		for (String word : text.split(" ")) {
			ius.add(dummyMode ? new PhraseIUMock(word) : new PhraseIU(word));
		}
	}

	public static void setDummyMode(boolean mode) {
		dummyMode = mode;
	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	public List<PhraseIU> getIus() {
		return ius;
	}

	@Override
	public Set<IPreverbalMessage> getPvms() {
		return pvms;
	}

	@Override
	public boolean isCompleted() {
		return ius.get(ius.size() - 1).isCompleted();
	}

	@Override
	public String toString() {
		return "\"" + text + "\"";
	}
}
