/*
 * Turns one or two preverbal messages into candidate sentences built by Dictionary, each wrapped
 * as a Formulation tied to its source messages. One message yields its identification sentences,
 * two identification messages yield single plus compound sentences, and any other count or
 * intention mix yields an empty list.
 */
package veltalin.implementation.generation.incremental.formulation;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

import veltalin.api.structure.IFormulation;
import veltalin.api.structure.IPreverbalMessage;
import veltalin.implementation.structure.Formulation;
import veltalin.implementation.structure.enums.Intention;

/**
 * Formulates preverbal messages which are relating the identity of their referential objects by formulating
 * multiple short sentences using static constructs in natural language.
 */
public class IdentificationFormulator implements IFormulator {

    private final Logger log = Logger.getLogger(IdentificationFormulator.class);

    @Override
    public List<IFormulation> formulate(IPreverbalMessage... pvms) {

        // A single message is formulated whatever its intention; Dictionary yields four sentences,
        // so four formulations.
        if (pvms.length == 1) {
            IPreverbalMessage pvm = pvms[0];

            List<IFormulation> result = new LinkedList<>();
            for (String s : Dictionary.createIdentificationMessage(pvm)) {
                result.add(new Formulation(s, pvm));
            }
            return result;

        }
        if (pvms.length == 2) {
            // Both messages must be IDENTIFICATION; otherwise control falls through to the empty
            // list at the end.
            if (!Intention.IDENTIFICATION.equals(pvms[0].getIntention())
                    || !Intention.IDENTIFICATION.equals(pvms[1].getIntention())) {
                log
                        .debug("sorry, so far I can only handle multiple PVMs if they all have the intention \"IDENTIFICATION\"");
            } else {
                List<String> strings = new LinkedList<String>();
                log.trace(MessageFormat.format("formulating identification for {0} and {1}", pvms[0],
                        pvms[1]));
                // Example: four sentences for the second message alone, then 8×4=32 compound
                // sentences plus 3 hesitation sentences, 39 in all, each attributed to both
                // messages.
                strings.addAll(Dictionary.createIdentificationMessage(pvms[1]));
                strings.addAll(Dictionary.createCompoundIdentificationMessage(pvms[0], pvms[1]));
                List<IFormulation> result = new LinkedList<>();
                for (String s : strings) {
                    result.add(new Formulation(s, pvms));
                }
                return result;
            }
        } else {
            log.debug(MessageFormat.format("can't formulate [{0}], wrong number of preverbal messages", StringUtils
                    .join(pvms, ",")));
        }
        // Reached for any count other than one or two, or for mismatched intentions, so the result
        // is never null.
        return Collections.emptyList();
    }

}
