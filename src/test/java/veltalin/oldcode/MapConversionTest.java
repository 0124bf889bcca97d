/*
 * Checks how the default map is read and how Startup converts it, both to XML that reads back into
 * equal objects and to a LaTeX listing. The map path is relative, so the tests expect to run from
 * the project root. The XML reader must also reject a part reference to an undefined object.
 */
package veltalin.oldcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

import veltalin.Spoken;
import veltalin.api.structure.IPredicate;
import veltalin.api.structure.IReferentialObject;
import veltalin.implementation.generation.incremental.formulation.Dictionary.Gender;
import veltalin.implementation.startup.Startup;
import veltalin.implementation.structure.Descriptor;
import veltalin.implementation.structure.Predicate;
import veltalin.implementation.structure.enums.Definiteness;
import veltalin.implementation.structure.enums.PredicateName;
import veltalin.implementation.structure.enums.RefOType;

public class MapConversionTest {

	private static final String MAP = "src/main/resources/map.xml";

	@Test
	public void readsTheMapWithPartsNamesAndDescriptors() throws Exception {
		Map<String, IReferentialObject> map = Spoken.defaultMap();
		IReferentialObject pt1 = map.get("pt1");
		assertEquals(RefOType.TRACK_WME, pt1.getType());
		assertEquals("Hauptstraße", pt1.getDefiniteIdentification());
		assertEquals(Gender.FEMALE, pt1.getGender());
		// Parts link both ways: pt1 has pts11 as its only child, and pts11 has pt1 as its only
		// parent.
		assertEquals(Collections.singleton(map.get("pts11")), pt1.getChildren());
		assertEquals(Collections.singleton(pt1), map.get("pts11").getParents());
		assertNull(map.get("plm2").getDefiniteIdentification());
		// An iota descriptor with a single is_above predicate whose arguments are ordered plm1,
		// then pt1.
		assertTrue(pt1.getDescriptors().contains(new Descriptor(Definiteness.IOTA, Collections.<IPredicate> singletonList(
				new Predicate(PredicateName.IS_ABOVE, Arrays.asList(map.get("plm1"), pt1))))));
	}

	@Test
	public void convertsToXmlThatReadsBackToTheSameObjects() throws Exception {
		File out = File.createTempFile("map", ".xml");
		// The first argument picks the output format; the input and output paths follow.
		Startup.main(new String[] { "xml", MAP, out.getPath() });
		Map<String, IReferentialObject> before = Spoken.defaultMap();
		Map<String, IReferentialObject> after = new XMLMapReader().parse(out);
		// The ids are compared first, then every attribute for each id, so a field that is lost in
		// writing or reading shows up as a mismatch.
		assertEquals(before.keySet(), after.keySet());
		for (IReferentialObject r : before.values()) {
			IReferentialObject a = after.get(r.getIdentifier());
			assertEquals(r.getType(), a.getType());
			assertEquals(r.getDefiniteIdentification(), a.getDefiniteIdentification());
			assertEquals(r.getGender(), a.getGender());
			assertEquals(r.getChildren(), a.getChildren());
			assertEquals(r.getParents(), a.getParents());
			assertEquals(r.getDescriptors(), a.getDescriptors());
		}
	}

	@Test
	public void convertsToTexSortedById() throws Exception {
		File out = File.createTempFile("map", ".tex");
		Startup.main(new String[] { "tex", MAP, out.getPath() });
		String tex = Files.readString(out.toPath());
		assertTrue(tex.startsWith("%created from xml file " + MAP));
		// Sections are ordered by id as strings: plm2 comes before pt1 because l sorts before t.
		assertTrue(tex.indexOf("\\section*{plm2}") < tex.indexOf("\\section*{pt1}"));
		assertTrue(tex.contains("name: Hauptstraße"));
		assertTrue(tex.contains("$\\iota x.$\\,is\\_above(\\textit{plm1}, x)"));
		assertTrue(tex.endsWith("\\end{document}\n% end of map " + MAP + "\n"));
	}

	@Test(expected = org.xml.sax.SAXException.class)
	public void refusesAPartTheMapLacks() throws Exception {
		File file = File.createTempFile("map", ".xml");
		// Object a lists part b, which the map never defines, so parsing must throw a
		// SAXException.
		Files.writeString(file.toPath(), "<map><refo id='a' type='MAP_ME'><subparts><part ref='b'/></subparts></refo></map>");
		new XMLMapReader().parse(file);
	}
}
