package veltalin.implementation.structure;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import veltalin.api.structure.IReferentialObject;
import veltalin.implementation.structure.enums.Intention;

/**
 * What to talk about: a referential object and the intentions to utter about it, in order. Equality
 * leaves the repetition flag out, so a plan can be looked up in the history before it is set.
 */
public class UtterancePlan {

	private final IReferentialObject referentialObject;
	private final List<Intention> intentions;
	private boolean repetition = false;

	/** a plan with nothing to say */
	public UtterancePlan() {
		this.referentialObject = null;
		this.intentions = Collections.emptyList();
	}

	/** identify the object, then tell its spatial relations */
	public UtterancePlan(IReferentialObject referentialObject) {
		this.referentialObject = referentialObject;
		this.intentions = Arrays.asList(Intention.IDENTIFICATION, Intention.SPATIAL_RELATIONS);
	}

	public IReferentialObject getReferentialObject() {
		return referentialObject;
	}

	public List<Intention> getIntentions() {
		return intentions;
	}

	public boolean isRepetition() {
		return repetition;
	}

	public void setRepetition(boolean repetition) {
		this.repetition = repetition;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof UtterancePlan)) {
			return false;
		}
		UtterancePlan p = (UtterancePlan) o;
		return Objects.equals(referentialObject, p.referentialObject) && intentions.equals(p.intentions);
	}

	@Override
	public int hashCode() {
		return Objects.hash(referentialObject, intentions);
	}

	@Override
	public String toString() {
		return "UtterancePlan[" + referentialObject + ", " + intentions + (repetition ? ", repetition]" : "]");
	}
}
