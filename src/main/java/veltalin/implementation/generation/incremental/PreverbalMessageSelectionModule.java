/*
 * Turns each incoming exploratory procedure's utterance plan into preverbal messages and attaches
 * them to the same procedure object before passing it on. The process method walks the plan's
 * intentions in order and dispatches each one to a builder that reads the plan's single
 * referential object. The spatial-relations builder may return null, so nulls are stripped before
 * the list is stored on the procedure. The constructor wires the module to its predecessor and
 * starts its thread, so construction alone puts it into the pipeline.
 */
package veltalin.implementation.generation.incremental;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.List;

import org.apache.log4j.Logger;

import veltalin.api.structure.IDescriptor;
import veltalin.api.structure.IMapExploratoryProcedure;
import veltalin.api.structure.IPreverbalMessage;
import veltalin.api.structure.IReferentialObject;
import veltalin.implementation.structure.PreverbalMessage;
import veltalin.implementation.structure.enums.Intention;
import veltalin.implementation.structure.util.PredicateUtils;

/**
 * Feeds on {@link IMapExploratoryProcedure} MEPs, selects their {@link Intention}s and associated
 * referential objects and creates {@link PreverbalMessage}s.
 */
public class PreverbalMessageSelectionModule extends
        AbstractPipelineProcessor<IMapExploratoryProcedure, IMapExploratoryProcedure> {

    private Logger log = Logger.getLogger(PreverbalMessageSelectionModule.class);

    public PreverbalMessageSelectionModule(
            AbstractPipelineProcessor<? extends Object, IMapExploratoryProcedure> predecessor) {
        // Registering with the predecessor, marking the thread as daemon and starting it all
        // happen here, so no further call is needed after construction.
        super();
        predecessor.registerListener(this);
        setDaemon();
        start();
    }

    @Override
    public IMapExploratoryProcedure process(IMapExploratoryProcedure mep) {
        // May collect nulls from builders that find nothing to say; they are removed below.
        List<IPreverbalMessage> result = Lists.newArrayList();
        log.trace("received " + mep.getUtterancePlan());

        // Each intention adds at most one message, and message order follows intention order, so a
        // repeated intention yields repeated messages.
        for (Intention i : mep.getUtterancePlan().getIntentions()) {
            log.trace("for " + i + "...");
            switch (i) {
            case IDENTIFICATION:
                result.add(makeIdentificationMessage(mep.getUtterancePlan().getReferentialObject(),
                        mep));
                break;
            case SPATIAL_RELATIONS:
                result.add(makeSpatialRelationsMessage(mep.getUtterancePlan()
                        .getReferentialObject(), mep));
                break;
            default:
                // Intentions other than the two handled ones add nothing to the result.
                log.trace("the preverbal message selection is not yet implemented!");
            }
        }
        // Example: intentions [IDENTIFICATION, SPATIAL_RELATIONS] with no spatial descriptors give
        // [idMessage, null], which becomes [idMessage].
        List<IPreverbalMessage> finalResult = Lists.newArrayList(Collections2.filter(result,
                Predicates.notNull()));
        // Replaces the procedure's messages and returns the same instance rather than a copy.
        mep.setPreverbalMessages(finalResult);
        return mep;
    }

    /**
     * selects descriptions that are spatial relations to the subject object.
     * 
     * @param referentialObject the root of the tree to search
     * @param mep just needed for the historical reference
     * @return a preverbal message about spatial relations, or null if there are none
     */
    private IPreverbalMessage makeSpatialRelationsMessage(IReferentialObject referentialObject,
            IMapExploratoryProcedure mep) {
        log.trace("...we make a message about spatial relations");
        // Built before the filter runs and simply dropped if no descriptor matches.
        IPreverbalMessage pvm = new PreverbalMessage(mep);
        List<IDescriptor> descriptors = Lists.newArrayList(Sets.filter(referentialObject
                .getDescriptors(), new Predicate<IDescriptor>() {

            @Override
            public boolean apply(IDescriptor descriptor) {
                // Only the first predicate of each descriptor decides whether it counts as a
                // spatial relation.
                return PredicateUtils.isSpatialRelationPredicate(descriptor.getPredicateAtIndex(0));
            }
        }));
        log.trace("selected " + descriptors.size() + " descriptors");
        // An empty selection yields null instead of a message without descriptors.
        if (descriptors.size() > 0) {
            pvm.setDescriptors(descriptors);
            pvm.setReferentialObject(referentialObject);
            pvm.setIntention(Intention.SPATIAL_RELATIONS);
            return pvm;
        }
        return null;

    }

    /**
     * searches for present definite identifications, indefinite identifications and informs about
     * repetition
     * 
     * @param referentialObject the root of the tree to search
     * @param mep just needed for the historical reference
     * @return a preverbal message about the identification of the referential object
     */
    private IPreverbalMessage makeIdentificationMessage(IReferentialObject referentialObject,
            IMapExploratoryProcedure mep) {
        log.trace("...we make a message to identify its referential object");
        IPreverbalMessage pvm = new PreverbalMessage(mep);

        // Indefinite descriptors are attached only when no definite identification exists;
        // otherwise the message's descriptors are never set here.
        if (referentialObject.getDefiniteIdentification() == null) {
            List<IDescriptor> descriptors = Lists.newArrayList(Sets.filter(referentialObject
                    .getDescriptors(), new Predicate<IDescriptor>() {

                @Override
                public boolean apply(IDescriptor descriptor) {
                    return PredicateUtils.isIndefiniteIdentificationPredicate(descriptor
                            .getPredicateAtIndex(0));
                }
            }));
            pvm.setDescriptors(descriptors);
            log.trace("selected " + descriptors.size() + " descriptors");
        }
        // Logged even when the definite identification is null.
        log.trace("selected available definite identification "
                + referentialObject.getDefiniteIdentification());
        pvm.setReferentialObject(referentialObject);
        pvm.setIntention(Intention.IDENTIFICATION);
        // The repetition flag is copied from the utterance plan, not computed here.
        pvm.setRepetition(mep.getUtterancePlan().isRepetition());
        return pvm;
    }

    @Override
    protected String threadName() {
        return "Preverbal Message Selector";
    }

    @Override
    protected Logger getLogger() {
        return log;
    }
}
