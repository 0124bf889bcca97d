/*
 * Turns preverbal messages into spoken-style sentences that say which objects stand in which
 * spatial relation to a message's referential object. A single message yields one sentence from
 * formulateInternal. A pair whose second message has the IDENTIFICATION intention yields many
 * variants. Each variant breaks off the first sentence after some word, inserts a hesitation plus
 * "also", then continues with one identification sentence. Any other input yields an empty list.
 */
package veltalin.implementation.generation.incremental.formulation;

import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import veltalin.api.structure.IDescriptor;
import veltalin.api.structure.IFormulation;
import veltalin.api.structure.IPredicate;
import veltalin.api.structure.IPreverbalMessage;
import veltalin.api.structure.IReferentialObject;
import veltalin.implementation.structure.Formulation;
import veltalin.implementation.structure.enums.Intention;
import veltalin.implementation.structure.enums.PredicateName;

public class SpatialRelationsFormulator implements IFormulator {

	@Override
	public List<IFormulation> formulate(IPreverbalMessage... pvms) {
		if( pvms.length == 1 ){
			String result = formulateInternal(pvms[0]);
			IFormulation formulation = new Formulation(result, pvms[0]);
			return Collections.singletonList(formulation);
		} else if( pvms.length == 2 && Intention.IDENTIFICATION.equals(pvms[1].getIntention()) ){
			List<String> stringResults = Lists.newArrayList();
			List<IFormulation> secondSentenceFormulations = new IdentificationFormulator().formulate(pvms[1]);
			// for every prefix of the first sentence, continue with a hesitation and each identification sentence
			StringBuilder stepwiseBuilder = new StringBuilder();
			String firstSentence = formulateInternal(pvms[0]);
			// chop drops the final period that formulateInternal appends; if formulateInternal
			// returned an empty string, the split below yields no words and no variants are
			// produced.
			firstSentence = StringUtils.chop(firstSentence);
			// Variants are ordered by prefix length first: a five-word first sentence with two
			// identification formulations gives ten sentences, the first two breaking off after
			// one word.
			for( String word : StringUtils.split(firstSentence) ){
				// append one word of the first sentence
				stepwiseBuilder.append(word).append(" ");
				// add the hesitation and the "also"
				String finalSentence = stepwiseBuilder.toString() + Dictionary.HESITATION + " " + "also "; 
				// add the identification sentences
				for( IFormulation formulation : secondSentenceFormulations ){// hack: simply strip away the capital letter
					stringResults.add(finalSentence + StringUtils.uncapitalize(formulation.getText()));
				}
			}
			// convert resultStrings to IFormulations
			List<IFormulation> result = Lists.newArrayList();
			for( String sentence : stringResults ){
				// Each variant is tied to both messages, not just the first one.
				result.add(new Formulation(sentence, pvms));
			}
			return result;
		} else{
			return Collections.emptyList();
		}
	}
	
	private String formulateInternal(IPreverbalMessage pvm){
		// The multimap keeps insertion order, so the relation kind met first in the descriptors
		// also comes first in the sentence.
		Multimap<PredicateName, IReferentialObject> spatialRelations = LinkedListMultimap.create();
		for( IDescriptor descriptor : pvm.getDescriptors() ){
			IPredicate predicate = descriptor.getPredicateAtIndex(0);
			// Only descriptors whose first predicate has the referential object as its second
			// argument count; the first argument must then be an IReferentialObject, or the cast
			// throws.
			if( pvm.getReferentialObject().equals(predicate.getArguments().get(1)) ){
				spatialRelations.put(predicate.getName(), (IReferentialObject) predicate.getArguments().get(0));
			}
		}
		List<String[]> subresults = new LinkedList<>();// one entry per kind of spatial relation
		for( Map.Entry<PredicateName, Collection<IReferentialObject>> e : spatialRelations.asMap().entrySet() ){
			List<String> objects = new LinkedList<>();
			for( IReferentialObject refo : e.getValue() ){
				objects.add(Dictionary.identify(refo, Dictionary.Casus.NOMINATIV));
			}
			// Each entry holds three parts: the orientation word, a singular or plural verb chosen
			// by object count, and the joined object names.
			String[] subresult = new String[]{
					Dictionary.getOrientation2(e.getKey()),
					objects.size() < 2 ? Dictionary.IS : Dictionary.ARE,
					Dictionary.formConcatenationSentence(objects)
			};
			subresults.add(subresult);
		}
		// build result depending on subresults.size()
		StringBuilder result = new StringBuilder();
		String persPronom = Dictionary.getPersPronom(Dictionary.Casus.DATIV, pvm.getReferentialObject());
		// With no relation kinds, or with three or more, neither branch runs and the result is an
		// empty string.
		if( subresults.size() == 1 ){// have only one spatial relation
			String[] msg = subresults.get(0);
			result.append(StringUtils.capitalize(msg[0])).append(" ").append(persPronom).append(" ").append(msg[1]).append(" ").append(msg[2]).append(".");
		} else if( subresults.size() == 2 ){// have two spatial relations
			String[] msg1 = subresults.get(0);
			String[] msg2 = subresults.get(1);
			// The second clause reuses the first clause's verb, and its orientation word is not
			// capitalized because it sits mid-sentence.
			result.append(StringUtils.capitalize(msg1[0])).append(" ").append(persPronom).append(" ").append(msg1[1]).append(" ").append(msg1[2])
					.append(" ").append(Dictionary.AND).append(" ")
					.append(msg2[0]).append(" ").append(persPronom).append(" ").append(msg2[2]).append(".");// ignore msg2[1]
		}
		return result.toString();
	}

}
