/*
 * Keeps a stack of (MEP, utterance plan) pairs and reports how a new MEP differs from the most
 * recently memorized one. calculateDifferenceToLast only reads the top of the stack and never
 * pushes, so a caller must call memorize after each comparison for the next one to use it as its
 * baseline. The primary focus is checked first, and set differences of the secondary focus are
 * computed only when it is unchanged. hadThat searches every stored pair, not just the latest.
 */
package veltalin.implementation.generation.incremental;

import com.google.common.collect.Lists;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.log4j.Logger;

import veltalin.api.structure.IMapExploratoryProcedure;
import veltalin.api.structure.IReferentialObject;
import veltalin.implementation.structure.UtterancePlan;

public class History {
	
	public enum DifferenceType {PRIMARY_FOCUS_CHANGE, SECONDARY_FOCUS_ADDED, SECONDARY_FOCUS_REMOVED, SECONDARY_FOCUS_ADDED_AND_REMOVED, NO_CHANGE}; 
	
	/**
	 * Pairs are only pushed; nothing in this class pops them, so the top is always the last
	 * memorized MEP.
	 */
	private Stack<Pair<IMapExploratoryProcedure, UtterancePlan>> memory = new Stack<Pair<IMapExploratoryProcedure, UtterancePlan>>();

	private Logger log = Logger.getLogger(History.class); 
	
	/**
	 * compares the given (current) MEP to the pervious one. 
	 * 
	 * @param mep
	 * @return the difference
	 */
	public Difference calculateDifferenceToLast(IMapExploratoryProcedure mep) {
		IMapExploratoryProcedure last = null;
		DifferenceType type;
		List<IReferentialObject> affectedObjects;  

		// With an empty stack, last stays null and the result falls through to
		// PRIMARY_FOCUS_CHANGE, listing only the new MEP's primary focus.
		if (!memory.isEmpty()) {
			last = memory.peek().getLeft();
			log.trace(MessageFormat.format("comparing {0} to {1}", mep, last));
		} else {
			log.trace(MessageFormat.format("first memory item: {0} not comparing to anything", mep));
		}
		
		// if the primary focus is the same as in the last mep
		if (last != null && last.primaryFocusEquals(mep)) {
			log.trace("nothing in the primary focus changed, so lets have a look at the secondray...");
			
			// check for new secondary foci
			List<IReferentialObject> inThisButNotInLast = new ArrayList<IReferentialObject>(mep.getSecondaryFocus());
			// removeAll uses equals and drops every matching occurrence. Example: this {A, B},
			// last {B, C} gives added [A] and removed [C], so the type is
			// SECONDARY_FOCUS_ADDED_AND_REMOVED.
			inThisButNotInLast.removeAll(last.getSecondaryFocus());
			log.trace("in this, but not in last secondary focus: " + StringUtils.join(inThisButNotInLast, ", "));
			
			// check for old secondary foci not in this one
			List<IReferentialObject> inLastButNotInThis = new ArrayList<IReferentialObject>(last.getSecondaryFocus());
			inLastButNotInThis.removeAll(mep.getSecondaryFocus());
			log.trace("in last, but not in this secondary focus: " + StringUtils.join(inLastButNotInThis, ", "));
			
			if(!inThisButNotInLast.isEmpty() && inLastButNotInThis.isEmpty()) {
				log.debug("secondary focus change detected");
				log.trace("new secondary foci added: " + StringUtils.join(inThisButNotInLast, ", "));
				type = DifferenceType.SECONDARY_FOCUS_ADDED;
				affectedObjects = inThisButNotInLast;
			} else if (!inLastButNotInThis.isEmpty() && inThisButNotInLast.isEmpty()){
				log.debug("secondary focus change detected");
				log.trace("old secondary foci removed: " + StringUtils.join(inLastButNotInThis, ", "));
				type = DifferenceType.SECONDARY_FOCUS_REMOVED;
				affectedObjects = inLastButNotInThis;
			} else if (!inThisButNotInLast.isEmpty() && !inLastButNotInThis.isEmpty()){
				log.debug("secondary focus change detected");
				log.trace(MessageFormat.format("new secondary foci added: {0} and old removed: {1}", StringUtils.join(inThisButNotInLast, ", "), StringUtils.join(inLastButNotInThis, ", ")));
				type = DifferenceType.SECONDARY_FOCUS_ADDED_AND_REMOVED;
				// This aliases inThisButNotInLast, so the combined list holds the added objects
				// first, then the removed ones: [A, C] in the example above.
				affectedObjects = inThisButNotInLast;
				affectedObjects.addAll(inLastButNotInThis);
			} else {
				log.debug("no change detected");				
				type = DifferenceType.NO_CHANGE;
				// The empty list is immutable, so callers must not add to the affected objects of
				// a NO_CHANGE result.
				affectedObjects = Collections.emptyList();
			} 
		} else { // primary foci different or last is null
			log.trace("so this is a primary focus change...");
			log.debug("primary focus change detected");
			type = DifferenceType.PRIMARY_FOCUS_CHANGE;
			// The new MEP's primary focus comes first and the previous one, if any, second. The
			// list is mutable so that the add below works.
			affectedObjects = Lists.newArrayList(mep.getPrimaryFocus());
			if (last != null)
				affectedObjects.add(last.getPrimaryFocus());
		}
		
		return new Difference(type, affectedObjects);
	}
	
	public void memorize(IMapExploratoryProcedure mep, UtterancePlan iu) {
		log.trace(MessageFormat.format("memorizing {0} with {1} at {2}", mep, iu, "[implement time stamp]"));
		// The pushed pair becomes the baseline for the next calculateDifferenceToLast call.
		memory.push(new ImmutablePair<IMapExploratoryProcedure, UtterancePlan>(mep, iu));
	}
	
	public boolean hadThat(IMapExploratoryProcedure mep, UtterancePlan iu) {
		log.trace(MessageFormat.format("looking up history for {0}", mep));
		// ImmutablePair equality compares both elements, so the same MEP memorized with a
		// different plan does not count as a match.
		boolean result = memory.contains(new ImmutablePair<IMapExploratoryProcedure, UtterancePlan>(mep, iu));
		log.trace(MessageFormat.format("{0} has{1} been mentioned before", mep, (result)?"":" not"));
		return result;
	}
	
	/**
	 * Holds the caller's list directly, so a change made through getAffectedObjects is seen by
	 * every holder of this Difference.
	 */
	public class Difference {
		
		private final DifferenceType type;
		private final List<IReferentialObject> affectedObjects;
		
		public Difference(DifferenceType type, List<IReferentialObject> affectedObjects) {
			super();
			this.type = type;
			this.affectedObjects = affectedObjects;
		}

		public DifferenceType getType() {
			return type;
		}

		public List<IReferentialObject> getAffectedObjects() {
			return affectedObjects;
		}
		
		
	}
}
