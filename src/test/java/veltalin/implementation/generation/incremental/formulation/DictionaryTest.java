/*
 * Checks the German word helpers of Dictionary. Gender comes first from a set gender, then the
 * object's kind, then hints in its name, with neutral as the fallback. identify picks the article
 * for case and gender, and lists are joined with commas and und.
 */
package veltalin.implementation.generation.incremental.formulation;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import veltalin.api.structure.IPredicate;
import veltalin.api.structure.IReferentialObject;
import veltalin.implementation.generation.incremental.formulation.Dictionary.ArticleDefiniteness;
import veltalin.implementation.generation.incremental.formulation.Dictionary.Casus;
import veltalin.implementation.generation.incremental.formulation.Dictionary.Gender;
import veltalin.implementation.structure.Descriptor;
import veltalin.implementation.structure.Predicate;
import veltalin.implementation.structure.enums.Definiteness;
import veltalin.implementation.structure.enums.PredicateName;
import veltalin.implementation.structure.enums.RefOType;
import veltalin.implementation.structure.refo.ReferentialObjectBuilder;

public class DictionaryTest {

	/**
	 * Builds a landmark with an optional name, gender and kind, where the kind is a descriptor
	 * with one predicate about the object itself.
	 */
	private IReferentialObject refo(String name, Gender gender, PredicateName kind) {
		ReferentialObjectBuilder b = new ReferentialObjectBuilder("x", RefOType.LANDMARK_WME);
		b.setDefiniteIdentification(name);
		b.setGender(gender);
		if (kind != null) {
			b.addDescriptor(new Descriptor(Definiteness.ETA,
					Collections.<IPredicate> singletonList(new Predicate(kind, Arrays.asList(b.result())))));
		}
		return b.result();
	}

	@Test
	public void determinesGenderByItsSetGenderThenItsKindThenHintsInItsName() {
		// A set gender wins over the kind church, which on its own gives female.
		assertEquals(Gender.MALE, Dictionary.determineGender(refo("Schulstraße", Gender.MALE, PredicateName.CHURCH)));
		assertEquals(Gender.FEMALE, Dictionary.determineGender(refo("Marktplatz", null, PredicateName.CHURCH)));
		// Without gender or kind the name decides: Marktplatz counts as male, Rathaus as neutral,
		// and an unknown name falls back to neutral.
		assertEquals(Gender.MALE, Dictionary.determineGender(refo("Marktplatz", null, null)));
		assertEquals(Gender.NEUTRAL, Dictionary.determineGender(refo("Rathaus", null, null)));
		assertEquals(Gender.NEUTRAL, Dictionary.determineGender(refo("Xyz", null, null)));
	}

	@Test
	public void identifiesWithTheArticleOfCaseAndGender() {
		// A named object takes the definite article, here dative masculine dem.
		assertEquals("dem Marktplatz", Dictionary.identify(refo("Marktplatz", null, null), Casus.DATIV));
		// Unnamed objects take the indefinite article for their kind, dative feminine einer and
		// nominative masculine ein.
		assertEquals("einer Kirche", Dictionary.identify(refo(null, null, PredicateName.CHURCH), Casus.DATIV));
		assertEquals("ein Baum", Dictionary.identify(refo(null, null, PredicateName.TREE), Casus.NOMINATIV));
		assertEquals("des", Dictionary.getArticle(ArticleDefiniteness.DEFINITE, Casus.GENITIV, Gender.NEUTRAL));
		assertEquals("ihn", Dictionary.getPersPronom(Casus.AKKUSATIV, Gender.MALE));
	}

	@Test
	public void joinsAListWithCommasAndAnd() {
		// The last two items are joined by und and the others by commas, and a single item stands
		// alone.
		assertEquals("a, b und c", Dictionary.formConcatenationSentence(Arrays.asList("a", "b", "c")));
		assertEquals("a", Dictionary.formConcatenationSentence(Arrays.asList("a")));
	}
}
