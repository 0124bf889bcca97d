package veltalin.implementation.generation.incremental;

import org.apache.log4j.Logger;

import veltalin.api.structure.IMapExploratoryProcedure;
import veltalin.implementation.structure.MapExploratoryProcedure;
import veltalin.implementation.structure.UtterancePlan;
import veltalin.implementation.structure.enums.MEPType;

/**
 * Feeds on {@link MapExploratoryProcedure} MEPs, compares them to a {@link History} instance and
 * creates {@link UtterancePlan}s.
 */
public class UtterancePlanSelectorModule extends
        AbstractPipelineProcessor<MapExploratoryProcedure, MapExploratoryProcedure> {
    private Logger log = Logger.getLogger(UtterancePlanSelectorModule.class);
    private History history = new History();

    public UtterancePlanSelectorModule(
            AbstractPipelineProcessor<? extends Object, MapExploratoryProcedure> predecessor) {
        super();
        predecessor.registerListener(this);
        setDaemon();
        start();
    }

    @Override
    public MapExploratoryProcedure process(MapExploratoryProcedure mep) {
        // A STOP MEP returns null and is neither memorized nor given a plan.
        if (mep.getType() == MEPType.STOP) {
            return null;
        }
        UtterancePlan utterancePlan = getUtterancePlan(mep);
        log.debug("selected " + utterancePlan + " for " + mep);
        // Memorizing after the plan is computed keeps calculateDifferenceToLast comparing against
        // the previous MEP, not the current one.
        history.memorize(mep, utterancePlan);
        mep.setUtterancePlan(utterancePlan);
        return mep;
    }

    /**
     * composes an utterance plan
     * 
     * @param mep the next MEP to integrate into the plan
     * @return the integrated utterance plan
     */
    private UtterancePlan getUtterancePlan(IMapExploratoryProcedure mep) {
        // compare history to new MEP and check what is new
        History.Difference d = history.calculateDifferenceToLast(mep);
        // select utterance based on what is new
        switch (d.getType()) {
        // Only a primary focus change starts a plan with content; every other difference type gets
        // an empty UtterancePlan.
        case PRIMARY_FOCUS_CHANGE:
            // so the user is concerned about something else, that means we could start an
            // utterance here
            UtterancePlan iu = new UtterancePlan(mep.getPrimaryFocus());
            // Repetition is checked against the history before this MEP is memorized in process().
            boolean hadThat = history.hadThat(mep, iu);
            iu.setRepetition(hadThat);
            return iu;
        default:
            // we have nothing to do
            return new UtterancePlan();
        }
    }

    @Override
    protected String threadName() {
        return "Utterance Plan Selector";
    }

    @Override
    protected Logger getLogger() {
        return log;
    }
}
