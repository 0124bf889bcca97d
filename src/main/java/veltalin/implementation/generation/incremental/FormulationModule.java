package veltalin.implementation.generation.incremental;

import inpro.apps.SimpleMonitor;
import inpro.incremental.processor.SynthesisModule;
import inpro.incremental.unit.EditMessage;
import inpro.incremental.unit.EditType;
import inpro.incremental.unit.IU;
import inpro.incremental.unit.IU.IUUpdateListener;
import inpro.incremental.unit.PhraseIU;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

import veltalin.api.structure.IFormulation;
import veltalin.api.structure.IMapExploratoryProcedure;
import veltalin.api.structure.IPreverbalMessage;
import veltalin.implementation.generation.incremental.formulation.ExtensionFormulator;
import veltalin.implementation.generation.incremental.formulation.GeometricRelationsFormulator;
import veltalin.implementation.generation.incremental.formulation.IFormulator;
import veltalin.implementation.generation.incremental.formulation.IdentificationFormulator;
import veltalin.implementation.generation.incremental.formulation.JunctionsFormulator;
import veltalin.implementation.generation.incremental.formulation.SpatialRelationsFormulator;
import veltalin.implementation.generation.incremental.heuristic.DifferenceFirstPreference;
import veltalin.implementation.simulation.DummySpeechEngine;
import veltalin.implementation.structure.Formulation;
import veltalin.implementation.structure.enums.Intention;

/**
 * Pipeline stage that turns the preverbal messages of each map exploratory procedure into phrase
 * IUs and feeds them to synthesis; in incremental mode it can extend an utterance already being
 * spoken instead of starting a new one.
 */
public class FormulationModule extends
		AbstractPipelineProcessor<IMapExploratoryProcedure, Object> {

	private Logger log = Logger.getLogger(FormulationModule.class);

	/**
	 * Keyed by the PVM a formulation is queued under (an adapted one under the new PVM), as a
	 * singleton set, so lookups must build the same singleton to hit.
	 */
	private Map<Set<IPreverbalMessage>, List<IFormulation>> formulationsForPVMs = new HashMap<Set<IPreverbalMessage>, List<IFormulation>>();

	private Map<PhraseIU, IFormulation> formulationsForPhraseIUs = new HashMap<PhraseIU, IFormulation>();

	private Map<Intention, IFormulator> formulators = new HashMap<Intention, IFormulator>();

	private boolean dummyMode = false;

	private boolean incrementalMode = true;

	volatile boolean nonIncrementalSynthesisRunning = false;

	/** the database of recently formulated PVMs */
	private ConcurrentLinkedQueue<IPreverbalMessage> lastFormulatedPVMs = new ConcurrentLinkedQueue<IPreverbalMessage>();

	/**
	 * Parallel to lastFormulatedPVMs: the head of each queue is the utterance being spoken, and
	 * both are polled together when its last IU completes.
	 */
	private ConcurrentLinkedQueue<List<PhraseIU>> lastFormulatedUtterances = new ConcurrentLinkedQueue<List<PhraseIU>>();

	private SynthesisModule synthesis;

	public FormulationModule(
			AbstractPipelineProcessor<? extends Object, IMapExploratoryProcedure> predecessor,
			String dummyMode, String incrementalMode) {

		// register on the predecessor in the pipeline.
		predecessor.registerListener(this);
		setDummyMode(dummyMode);
		setIncrementalMode(incrementalMode);

		// define formulation algorithms for possible intentions
		formulators.put(Intention.IDENTIFICATION, new IdentificationFormulator());
		formulators.put(Intention.SPATIAL_RELATIONS,
				new SpatialRelationsFormulator());
		formulators.put(Intention.EXTENSION, new ExtensionFormulator());
		formulators.put(Intention.JUNCTIONS, new JunctionsFormulator());
		formulators.put(Intention.GEOMETRIC_RELATIONS,
				new GeometricRelationsFormulator());

		// Started only after the formulators and synthesis engine exist, since the worker thread
		// may call process right away.
		start();
	}

	@Override
	public Object process(IMapExploratoryProcedure mep) {
		if (incrementalMode) {
			processIncremental(mep);
		} else {
			processNonIncremental(mep);
		}
		return null;
	}

	/**
	 * Adaption is tried only against one PVM currently being uttered and only with the first new
	 * PVM; every PVM not consumed by adaption is then formulated and queued on its own.
	 */
	private void processIncremental(IMapExploratoryProcedure mep) {

		if (mep.getPreverbalMessages().isEmpty()) {
			log.trace(MessageFormat.format(
					"no PVMs in {0}, cannot formulate anything!", mep));
			return;
		}

		// is there currently an utterance on the move?
		if (isSomethingOngoing()) {

			log.debug(MessageFormat.format("{0} is still ongoing",
					lastFormulatedPVMs.peek()));
			IFormulation currentFormulation = formulationsForPhraseIUs
					.get(getCurrentlyUtteredPhraseIU());
			// Stays empty when the ongoing phrase has no recorded formulation, which skips
			// adaption and falls through to regular formulation.
			Set<IPreverbalMessage> currentPVMs = Collections.emptySet();
			if (currentFormulation != null) {
				log.trace(MessageFormat.format("current formulation is {0}",
						currentFormulation));
				currentPVMs = currentFormulation.getPvms();
			} else {
				log.trace(MessageFormat.format(
						"no current formulation found! current PhraseIU: {0}, available mappings: {1}",
						getCurrentlyUtteredPhraseIU(),
						StringUtils.join(formulationsForPhraseIUs.entrySet(),
								", ")));
			}

			// no current utteranceplans?
			if (currentPVMs.isEmpty()) {
				log.debug("no PVMs are currently being uttered so no adaption is possible");
			}
			// too many current utteranceplans?
			else if (currentPVMs.size() > 1) {
				log.debug("cant adapt since there's more than one pvm being uttered already");
			} else {
				log.debug(MessageFormat.format(
						"trying to adapt ongoing utterance {0}",
						currentFormulation));

				IPreverbalMessage currentPVM = currentPVMs.iterator().next();
				IPreverbalMessage newPVM = mep.getPreverbalMessages().get(0);

				List<IFormulation> combinedFormulations = formulate(currentPVM,
						newPVM);

				// filter for utterance possibilities by their ability to adapt
				// to the current utternace
				final IFormulation current = currentFormulation;
				log.trace(MessageFormat.format(
						"there are {0} messages before filtering",
						combinedFormulations.size()));

				// Keeps only candidates whose IUs match the old formulation up to the phrase now
				// being spoken, so the switch is not audible.
				CollectionUtils.filter(combinedFormulations, new Predicate() {
					@Override
					public boolean evaluate(Object candidate) {
						if (candidate instanceof IFormulation)
							return canAdapt(current, (IFormulation) candidate);
						return false;
					}
				});

				// Shuffling first lets the stable sort break ties at random, so equally preferred
				// adaptions vary between runs.
				if (combinedFormulations.size() > 0) {

					// randomly select from equal weight adaptions
					Collections.shuffle(combinedFormulations, new Random(
							System.currentTimeMillis()));
					// order by the difference-first preference
					Collections.sort(combinedFormulations,
							new DifferenceFirstPreference(current));

					log.trace(MessageFormat
							.format("formulated {0} combined utterance possibilities for {1} and {2}",
									combinedFormulations.size(), currentPVM,
									newPVM));
					IFormulation formulation = combinedFormulations.get(0);
					log.debug(MessageFormat.format("adapting to {0}.",
							formulation));
					// Revokes unsaid IUs and clears both reference queues before the adapted tail
					// is queued.
					doAdapt(currentFormulation, formulation);

					// save reference to adapted formulation under newPVM, which heads the PVM queue
					formulationsForPVMs.put(
							Collections.singleton(newPVM),
							combinedFormulations);

					// mark newPVM as covered.
					lastFormulatedPVMs.add(mep.getPreverbalMessages().remove(0));
				} else {
					log.debug("it's been too late, no adaption possible. continuing with regular formulation process.");
				}
			}
		}

		// formulate each remaining pvm
		for (IPreverbalMessage pvm : mep.getPreverbalMessages()) {
			List<IFormulation> messages = formulate(pvm);

			if (messages.isEmpty()) {
				log.trace("no possibilities, so doing nothing");
				// Returns rather than continues, so any later PVMs in this procedure are dropped
				// too.
				return;
			}
			log.trace(MessageFormat.format(
					"formulated utterance possibilities {0} for {1}", messages,
					pvm));

			formulationsForPVMs.put(Collections.singleton(pvm), messages);

			// randomly pick one of the possibilities
			Collections.shuffle(messages, new Random(System
					.currentTimeMillis()));
			IFormulation formulation = messages.get(0);
			log.trace("selected best possible utterance " + formulation);

			List<PhraseIU> ius = formulation.getIus();

			for (PhraseIU piu : ius) {
				formulationsForPhraseIUs.put(piu, formulation);
			}
			installUpdateHooks(ius);

			List<PhraseIU> adds = new ArrayList<PhraseIU>();
			List<EditMessage<PhraseIU>> edits = new ArrayList<EditMessage<PhraseIU>>();
			for (PhraseIU iu : ius) {
				adds.add(iu);
				edits.add(new EditMessage<PhraseIU>(EditType.ADD, iu));
			}

			// update reference queue
			log.trace("updating reference queues");
			lastFormulatedPVMs.add(pvm);
			log.trace(MessageFormat.format(
					"new status of pvm reference queue: {0}",
					lastFormulatedPVMs));
			lastFormulatedUtterances.add(adds);
			log.trace(MessageFormat.format(
					"new status of utterances reference queue: {0}",
					lastFormulatedUtterances));

			// Every IU is added at once; only the last is committed later by the hook from
			// installUpdateHooks.
			synthesis.hypChange(ius, edits);
		}
	}

	/**
	 * Speaks one PVM at a time and blocks until its last phrase completes, so utterances never
	 * overlap.
	 */
	private void processNonIncremental(IMapExploratoryProcedure mep) {

		// formulate each pvm
		for (IPreverbalMessage pvm : mep.getPreverbalMessages()) {
			List<IFormulation> messages = formulate(pvm);

			if (messages.isEmpty()) {
				log.trace("no possibilities, so doing nothing");
				// Returns rather than continues, so later PVMs in this procedure are not spoken.
				return;
			}
			log.trace(MessageFormat.format(
					"formulated utterance possibilities {0} for {1}", messages,
					pvm));

			formulationsForPVMs.put(Collections.singleton(pvm), messages);

			// select the first possibility
			IFormulation formulation = messages.get(0);
			log.trace("selected best possible utterance " + formulation);

			List<PhraseIU> ius = formulation.getIus();

			for (PhraseIU piu : ius) {
				formulationsForPhraseIUs.put(piu, formulation);
			}
			installUpdateHooks(ius);

			List<PhraseIU> adds = new ArrayList<PhraseIU>();
			List<EditMessage<PhraseIU>> edits = new ArrayList<EditMessage<PhraseIU>>();
			for (PhraseIU iu : ius) {
				adds.add(iu);
				edits.add(new EditMessage<PhraseIU>(EditType.ADD, iu));
			}

			// update reference queue
			log.trace("updating reference queues");
			lastFormulatedPVMs.add(pvm);
			log.trace(MessageFormat.format(
					"new status of pvm reference queue: {0}",
					lastFormulatedPVMs));
			lastFormulatedUtterances.add(adds);
			log.trace(MessageFormat.format(
					"new status of utterances reference queue: {0}",
					lastFormulatedUtterances));

			// stop waiting once the last phrase has been completed
			adds.get(adds.size() - 1).addUpdateListener(
					new IUUpdateListener() {
						@Override
						public void update(IU updatedIU) {
							if (updatedIU.isCompleted()) {
								nonIncrementalSynthesisRunning = false;
								synchronized (FormulationModule.this) {
									FormulationModule.this.notify();
								}
							}
						}
					});

			// synthesize and wait
			nonIncrementalSynthesisRunning = true;
			synthesis.hypChange(adds, edits);
			log.trace("waiting for non-incremental synthesis to finish");
			synchronized (this) {
				while (nonIncrementalSynthesisRunning) {
					try {
						this.wait(50);
					} catch (InterruptedException e) {
						// do nothing
					}
				}
			}
			log.trace("non-incremental synthesis has finished, moving on");

			// break of loop and input not empty -> more urgent input
			if (!inputIsEmpty()) {
				return;
			}
		}
	}

	/**
	 * Each PVM's intention in turn selects a formulator, and all PVMs go to it together; the first
	 * that yields formulations wins.
	 */
	private List<IFormulation> formulate(IPreverbalMessage... pvms) {

		if (pvms.length == 0) {
			log.debug("no pvms to formulate specified!");
			return Collections.emptyList();
		}

		for (int i = 0; i < pvms.length; i++) {
			Intention intention = pvms[i].getIntention();
			IFormulator formulator = formulators.get(intention);

			if (formulator == null) {
				log.debug(MessageFormat.format(
						"no Formulator for {0} defined", intention));
			} else {
				List<IFormulation> formulations = formulator.formulate(pvms);
				if (!formulations.isEmpty()) {
					return formulations;
				}
			}
		}
		log.debug("tried all available formulators, achieved no result. returning empty list.");
		return Collections.emptyList();
	}

	@Override
	protected String threadName() {
		return "Formulation Module";
	}

	@Override
	protected Logger getLogger() {
		return this.log;
	}

	@Override
	public void stop() {
		super.stop();
		synthesis.finish();
	}

	/**
	 * Looks only at the utterance at the head of the queue; returns null when none of its phrases
	 * is ongoing.
	 */
	private PhraseIU getCurrentlyUtteredPhraseIU() {

		log.trace("trying to find currently Uttered PhraseIU. currentUtterances: ["
				+ StringUtils.join(lastFormulatedUtterances.peek(), ", ")
				+ "]");
		// The queue is empty once the last utterance has completed on the synthesis thread, even
		// after isSomethingOngoing found a queued PVM.
		List<PhraseIU> utterance = lastFormulatedUtterances.peek();
		if (utterance == null) {
			return null;
		}
		for (PhraseIU iu : utterance) {
			if (iu.isOngoing()) {
				return iu;
			}
		}

		return null;
	}

	/**
	 * Checks two Formulations if new can adapt to old
	 * 
	 * @return true if adaption is possible
	 */
	private boolean canAdapt(IFormulation oldFormulation,
			IFormulation newFormulation) {

		int progressIndex = findProgress(oldFormulation);
		if (progressIndex == -1) {
			log.trace("no progress in old formulation, cancelling.");
			return false;
		}
		PhraseIU progress = oldFormulation.getIus().get(progressIndex);
		if (progress == null) {
			// should not happen. checked earlier.
			log.warn("couldn't find current PhraseIU, this shouldn't happen!");
			return false;
		}

		// Walks both formulations side by side up to and including the ongoing phrase; payloads
		// must match at each step, and later IUs may differ.
		Iterator<PhraseIU> oldIUs = oldFormulation.getIus().iterator();
		Iterator<PhraseIU> newIUs = newFormulation.getIus().iterator();

		while (oldIUs.hasNext()) {
			if (!newIUs.hasNext()) {
				// old Formulation progresses further AND contains more ius
				// (can't compare if above case doesn't apply)
				return false;
			}

			PhraseIU oldIU = oldIUs.next();
			PhraseIU newIU = newIUs.next();

			// IUs are not identical
			if (!oldIU.toPayLoad().equals(newIU.toPayLoad())) {
				return false;
			}

			// old IUs stopped progessing
			if (oldIU == progress) {
				break;
			}
		}

		log.trace(MessageFormat.format(
				"{0} has progressed to {1}, so it can adapt to {2}",
				oldFormulation, progress, newFormulation));
		return true;
	}

	/**
	 * Beware! this is inefficient as it has to traverse your FORMULATION up to
	 * the current IU and beyond. yay.
	 * 
	 * @return index of latest PhraseIU or -1 if no progress has been made
	 */
	private int findProgress(IFormulation formulation) {
		// Index of the first ongoing IU. For IUs [done, ongoing, upcoming] the result is 1; with
		// none ongoing, -1.
		int result = 0;
		for (PhraseIU iu : formulation.getIus()) {
			if (iu.isOngoing())
				return result;

			result++;
		}
		return -1;
	}

	/**
	 * Does the hard adaption work
	 */
	private void doAdapt(IFormulation oldFormulation, IFormulation newFormulation) {

		// continue what we've beun saying so far.
		int progressIndex = findProgress(oldFormulation);
		List<EditMessage<PhraseIU>> edits = new ArrayList<EditMessage<PhraseIU>>();

		// clear not-yet-said NewUtterances from whole queue
		clearUnsaidIUs();

		// add all new ius after progress
		List<PhraseIU> newIUs = newFormulation.getIus();

		// since we have cleared all unsaid phrasehypotheses form the queue,
		// we only have to respect IUs after our progress
		List<PhraseIU> adds = new ArrayList<PhraseIU>();
		for (int i = progressIndex + 1; i < newIUs.size(); i++) {
			PhraseIU iu = newIUs.get(i);
			log.trace("adding " + iu + "to sythesis buffer.");
			adds.add(iu);
			formulationsForPhraseIUs.put(iu, newFormulation);
			edits.add(new EditMessage<PhraseIU>(EditType.ADD, newIUs.get(i)));
		}
		installUpdateHooks(adds);
		// The PVM queue was cleared in clearUnsaidIUs, so this utterance list has no matching PVM
		// entry until one is added by the caller.
		lastFormulatedUtterances.add(adds);

		// deploy
		synthesis.hypChange(adds, edits);
	}

	/**
	 * Replaces the synthesis engine, so calling this after start discards the old engine without
	 * finishing it.
	 */
	public void setDummyMode(String mode) {
		this.dummyMode = Boolean.valueOf(mode);

		// choose between the dummy and the real synthesis engine
		if (dummyMode) {
			log.debug("using dummy mode for the speech engine! change in veltalin.properties");
			synthesis = new DummySpeechEngine();
		} else {
			synthesis = new SynthesisModule(SimpleMonitor.setupDispatcher());
		}

		Formulation.setDummyMode(dummyMode);
	}

	/**
	 * @return true if the utterance for the oldest queued PVM has not been
	 *         completed yet
	 */
	private boolean isSomethingOngoing() {
		List<IFormulation> currentFormulations = formulationsForPVMs
				.get(Collections.singleton(lastFormulatedPVMs.peek()));
		boolean completed = (currentFormulations == null) ? true
				: currentFormulations.get(0).isCompleted();
		if (!lastFormulatedPVMs.isEmpty() && !completed)
			return true;
		return false;
	}

	private void installUpdateHooks(final List<PhraseIU> ius) {

		// Delaying the commit of the last IU until the one before it completes leaves a window
		// where an adaption can still revoke it.
		if (ius.size() > 1) {
			// once the second to last iu is completed, commit the last one
			ius.get(ius.size() - 2).addUpdateListener(new IUUpdateListener() {
				@Override
				public void update(IU updatedIU) {
					if (updatedIU.isCompleted()) {
						PhraseIU phrase = ius.get(ius.size() - 1);
						List<IU> noIUs = Collections.emptyList();
						List<EditMessage<PhraseIU>> edit = Collections.singletonList(new EditMessage<PhraseIU>(
								EditType.COMMIT, phrase));
						synthesis.hypChange(noIUs, edit);
					}
				}
			});
		}

		// once the last iu is completed, drop it from the reference queues
		if (ius.size() > 0) {
			// Each completed utterance polls the head of both queues, which assumes utterances
			// complete in the order they were queued.
			ius.get(ius.size() - 1).addUpdateListener(new IUUpdateListener() {
				@Override
				public void update(IU updatedIU) {
					if (updatedIU.isCompleted()) {
						// formulation module is done utterance
						log.trace("updating reference queues");
						lastFormulatedPVMs.poll();
						log.trace(MessageFormat.format(
								"new status of pvm reference queue: {0}",
								lastFormulatedPVMs));
						lastFormulatedUtterances.poll();
						log.trace(MessageFormat.format(
								"new status of utterances reference queue: {0}",
								lastFormulatedUtterances));
					}
				}
			});

		}

		// in non-incremental mode: install cleanup hook
		if (!incrementalMode) {
			// once the last iu is completed, the synthesis is no longer running
			ius.get(ius.size() - 1).addUpdateListener(new IUUpdateListener() {
				@Override
				public void update(IU updatedIU) {
					if (updatedIU.isCompleted()) {
						nonIncrementalSynthesisRunning = false;
						synchronized (FormulationModule.this) {
							FormulationModule.this.notify();
						}
					}
				}
			});
		}
	}

	private void clearUnsaidIUs() {

		List<EditMessage<PhraseIU>> edits = new ArrayList<EditMessage<PhraseIU>>();
		for (List<PhraseIU> ius : lastFormulatedUtterances) {
			for (PhraseIU iu : ius) {
				// Only IUs not yet begun are revoked; ongoing and completed ones keep playing.
				if (iu.isUpcoming()) {
					log.trace(MessageFormat.format(
							"revoking {0} from synthesis buffer.", iu));
					edits.add(new EditMessage<PhraseIU>(EditType.REVOKE, iu));
				}
			}
		}
		synthesis.hypChange(Collections.EMPTY_SET, edits);
		lastFormulatedPVMs.clear();
		lastFormulatedUtterances.clear();

	}

	public void setIncrementalMode(String mode) {
		this.incrementalMode = Boolean.parseBoolean(mode);

		if (incrementalMode) {
			// Incremental mode keeps only the newest waiting procedure so formulation follows the
			// current state; non-incremental mode queues nearly everything and silently drops the
			// rest.
			setMaximumWaitingQueueLength(1);
			setOverflowPolicy(OverflowPolicy.REPLACE_OLDEST);
		} else {
			setMaximumWaitingQueueLength(1000000);
			setOverflowPolicy(OverflowPolicy.DROP_SILENTLY);
		}

		this.log.info("incremental mode is switched "
				+ ((this.incrementalMode) ? "on" : "off"));
	}

}
