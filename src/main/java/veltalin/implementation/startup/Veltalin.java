package veltalin.implementation.startup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import veltalin.api.structure.IReferentialObject;
import veltalin.implementation.generation.incremental.AbstractPipelineProcessor;
import veltalin.implementation.generation.incremental.FormulationModule;
import veltalin.implementation.generation.incremental.PreverbalMessageSelectionModule;
import veltalin.implementation.generation.incremental.UtterancePlanSelectorModule;
import veltalin.implementation.structure.MapExploratoryProcedure;
import veltalin.implementation.structure.enums.MEPType;

/**
 * The head of the pipeline: turns fired map exploratory procedures about the objects of a map into
 * input of the utterance plan selector, which hands on to the preverbal message selection and the
 * formulation.
 */
public class Veltalin extends AbstractPipelineProcessor<MapExploratoryProcedure, MapExploratoryProcedure> {

	private Logger log = Logger.getLogger(Veltalin.class);
	private final Map<String, IReferentialObject> map;
	private final FormulationModule formulationModule;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Veltalin(Map<String, IReferentialObject> map, String dummyMode, String incrementalMode) {
		this.map = map;
		UtterancePlanSelectorModule utterancePlanSelector = new UtterancePlanSelectorModule(this);
		// the selector hands on the procedures it receives, which are IMapExploratoryProcedures
		PreverbalMessageSelectionModule pvmSelection = new PreverbalMessageSelectionModule((AbstractPipelineProcessor) utterancePlanSelector);
		formulationModule = new FormulationModule(pvmSelection, dummyMode, incrementalMode);
		start();
	}

	@Override
	protected MapExploratoryProcedure process(MapExploratoryProcedure mep) {
		return mep;
	}

	/**
	 * @throws IllegalArgumentException for an unknown type or an id the map lacks
	 */
	public void fireMapExploratoryProcedure(String type, String primaryId, List<String> secondaryIds) {
		List<IReferentialObject> secondary = new ArrayList<IReferentialObject>();
		for (String id : secondaryIds) {
			secondary.add(lookup(id));
		}
		fire(new MapExploratoryProcedure(MEPType.valueOf(type), lookup(primaryId), secondary));
	}

	/**
	 * @throws IllegalArgumentException for an unknown type or an id the map lacks
	 */
	public void fireMapExploratoryProcedure(String type, String primaryId) {
		fireMapExploratoryProcedure(type, primaryId, Collections.<String> emptyList());
	}

	/**
	 * The user has stopped exploring: a STOP procedure, which ends at the utterance plan selector.
	 */
	public void MapExploratoryProcedureOver() {
		fire(new MapExploratoryProcedure(MEPType.STOP, null, Collections.<IReferentialObject> emptyList()));
	}

	/**
	 * @param speech speech synthesis, or else the dummy speech engine
	 * @param console the console log of what is said
	 * @param additionalConsole the pipeline's debug detail on the console too
	 */
	public void setOutputChannels(boolean speech, boolean console, boolean additionalConsole) {
		formulationModule.setDummyMode(String.valueOf(!speech));
		AppenderSkeleton consoleAppender = (AppenderSkeleton) Logger.getRootLogger().getAppender("console");
		consoleAppender.setThreshold(!console ? Level.OFF : additionalConsole ? Level.DEBUG : Level.INFO);
	}

	private IReferentialObject lookup(String id) {
		IReferentialObject refo = map.get(id);
		if (refo == null) {
			throw new IllegalArgumentException("no referential object with id " + id);
		}
		return refo;
	}

	private void fire(MapExploratoryProcedure mep) {
		log.debug("firing " + mep);
		try {
			put(mep);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected String threadName() {
		return "Veltalin";
	}

	@Override
	protected Logger getLogger() {
		return log;
	}
}
