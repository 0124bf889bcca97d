/*
 * Builds a map from id to referential object out of an XML file, in document order; every tag and
 * attribute name is looked up through Messages. A first pass makes one ReferentialObjectBuilder
 * per refo element and stores its result under the id; a second pass, once every id is known, adds
 * parts, parents and descriptors to those builders, resolving each reference against the stored
 * results.
 */
package veltalin.oldcode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import veltalin.api.structure.IPredicate;
import veltalin.api.structure.IReferentialObject;
import veltalin.implementation.Messages;
import veltalin.implementation.generation.incremental.formulation.Dictionary;
import veltalin.implementation.structure.Descriptor;
import veltalin.implementation.structure.Predicate;
import veltalin.implementation.structure.enums.Definiteness;
import veltalin.implementation.structure.enums.PredicateName;
import veltalin.implementation.structure.enums.RefOType;
import veltalin.implementation.structure.refo.ReferentialObjectBuilder;

/**
 * Reads a map in the XML format that {@link XMLCoder} writes. All objects are made first, so parts
 * and predicate arguments may refer to objects further down the file.
 */
public class XMLMapReader implements MapReader {

	@Override
	public Map<String, IReferentialObject> parse(File infile) throws SAXException, IOException, ParserConfigurationException {
		// Only refo elements directly under the root are read, since children looks at direct
		// child nodes alone.
		Element map = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(infile).getDocumentElement();
		List<Element> refoElements = children(map, "XMLCoder_tag_refo");
		Map<String, ReferentialObjectBuilder> builders = new LinkedHashMap<String, ReferentialObjectBuilder>();
		Map<String, IReferentialObject> result = new LinkedHashMap<String, IReferentialObject>();
		for (Element e : refoElements) {
			// RefOType.valueOf throws IllegalArgumentException for a type name the enum lacks,
			// which parse does not catch.
			ReferentialObjectBuilder builder = new ReferentialObjectBuilder(attribute(e, "XMLCoder_att_id"),
					RefOType.valueOf(attribute(e, "XMLCoder_att_type")));
			// Name and gender are optional; their setters run only when the attribute is present.
			if (e.hasAttribute(Messages.getString("XMLCoder_att_name"))) {
				builder.setDefiniteIdentification(attribute(e, "XMLCoder_att_name"));
			}
			if (e.hasAttribute(Messages.getString("XMLCoder_att_gender"))) {
				builder.setGender(Dictionary.Gender.valueOf(attribute(e, "XMLCoder_att_gender")));
			}
			// With a duplicate id, the later element replaces the earlier one in both maps, and in
			// the second pass both elements look up that later builder, so the parts of both go to
			// it.
			builders.put(builder.getIdentifier(), builder);
			result.put(builder.getIdentifier(), builder.result());
		}
		// This second pass needs every result in place so that a reference to an object further
		// down the file resolves.
		for (Element e : refoElements) {
			ReferentialObjectBuilder builder = builders.get(attribute(e, "XMLCoder_att_id"));
			// Several subparts wrappers may appear, and every part inside each one is added in
			// document order.
			for (Element parts : children(e, "XMLCoder_tag_subparts")) {
				for (Element part : children(parts, "XMLCoder_tag_part")) {
					builder.addChild(lookup(result, builder, attribute(part, "XMLCoder_att_ref")));
				}
			}
			for (Element parts : children(e, "XMLCoder_tag_superparts")) {
				for (Element part : children(parts, "XMLCoder_tag_part")) {
					builder.addParent(lookup(result, builder, attribute(part, "XMLCoder_att_ref")));
				}
			}
			// Each descr element becomes one Descriptor, keeping the order of its predicates and
			// of each predicate's arguments.
			for (Element descr : children(e, "XMLCoder_tag_descr")) {
				List<IPredicate> predicates = new ArrayList<IPredicate>();
				for (Element pred : children(descr, "XMLCoder_tag_pred")) {
					List<IReferentialObject> args = new ArrayList<IReferentialObject>();
					for (Element arg : children(pred, "XMLCoder_tag_arg")) {
						args.add(lookup(result, builder, attribute(arg, "XMLCoder_att_ref")));
					}
					predicates.add(new Predicate(PredicateName.valueOf(attribute(pred, "XMLCoder_att_name")), args));
				}
				builder.addDescriptor(new Descriptor(Definiteness.valueOf(attribute(descr, "XMLCoder_att_defn")), predicates));
			}
		}
		return result;
	}

	/**
	 * @throws SAXException for an id that is not in the map
	 */
	private IReferentialObject lookup(Map<String, IReferentialObject> map, ReferentialObjectBuilder self, String ref)
			throws SAXException {
		// The Messages value for XMLCoder_this stands for the object being built, so an object can
		// name itself as an argument.
		String id = ref.equals(Messages.getString("XMLCoder_this")) ? self.getIdentifier() : ref;
		IReferentialObject refo = map.get(id);
		if (refo == null) {
			// A SAXException rather than an unchecked exception, so an unknown reference surfaces
			// through the declared throws of parse.
			throw new SAXException("unknown referential object " + id + " in " + self.getIdentifier());
		}
		return refo;
	}

	private String attribute(Element e, String key) {
		return e.getAttribute(Messages.getString(key));
	}

	/**
	 * Collects only direct Element children with the given tag; text and comment nodes are skipped
	 * and deeper elements are not searched.
	 */
	private List<Element> children(Element parent, String tagKey) {
		List<Element> result = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node n = nodes.item(i);
			if (n instanceof Element && n.getNodeName().equals(Messages.getString(tagKey))) {
				result.add((Element) n);
			}
		}
		return result;
	}
}
