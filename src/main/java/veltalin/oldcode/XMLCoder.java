package veltalin.oldcode;

import java.io.File;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import veltalin.api.structure.IDescriptor;
import veltalin.api.structure.IPredicate;
import veltalin.api.structure.IReferentialObject;
import veltalin.implementation.Messages;
import veltalin.implementation.generation.incremental.formulation.Dictionary;

/**
 * Converter class to turn an RM map into XML format.
 */
public class XMLCoder {

	
	/**
	 * Transforms the IReferentialObjects in a map into an 
	 * XML document.
	 * 
	 * The tags and attribute names are specified in translation resources.
	 * 
	 * @param referentialObjects IReferentialObjects in the map
	 * 
	 * @return XML document containing the objects
	 * 
	 * @throws javax.xml.parsers.ParserConfigurationException
	 */
	public Document toXml(Map<String, IReferentialObject> referentialObjects) 
			throws ParserConfigurationException {
		
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		
		// mapelement
		Document doc  = docBuilder.newDocument();
		// Every tag and attribute name comes from the Messages resources, so renaming a key there
		// changes the file format that readers of earlier output expect.
		Element mapElement = doc.createElement(Messages.getString("XMLCoder_tag_map")); //$NON-NLS-1$
		// namespaces
		mapElement.setAttribute(Messages.getString("XMLCoder_ns_veltalin"), Messages.getString("XMLCoder_ns_veltalin_loc")); //$NON-NLS-1$ //$NON-NLS-2$
		mapElement.setAttribute(Messages.getString("XMLCoder_ns_xsi"), Messages.getString("XMLCoder_ns_xsi_loc")); //$NON-NLS-1$ //$NON-NLS-2$
		mapElement.setAttribute(Messages.getString("XMLCoder_schema"), Messages.getString("XMLCoder_schema_loc")); //$NON-NLS-1$ //$NON-NLS-2$
		
		// The map element is the single document root; each refo is appended under it, so an empty
		// input map yields a root with namespace attributes and no children.
		doc.appendChild(mapElement);

		// transform each id
		for(IReferentialObject refo : referentialObjects.values()) {
			// refo element
			Element refoElement = doc.createElement(Messages.getString("XMLCoder_tag_refo")); //$NON-NLS-1$
			// The identifier and type are always written, so getIdentifier and getType must not
			// return null, or setAttribute or toString fails.
			refoElement.setAttribute(Messages.getString("XMLCoder_att_id"), refo.getIdentifier()); //$NON-NLS-1$
			refoElement.setAttribute(Messages.getString("XMLCoder_att_type"), refo.getType().toString()); //$NON-NLS-1$
			// optional name and gender attributes
			String defId = refo.getDefiniteIdentification();
			// Name and gender are optional; a null value omits the attribute rather than writing
			// an empty one.
			if(defId != null) refoElement.setAttribute(Messages.getString("XMLCoder_att_name"), defId); //$NON-NLS-1$
			
			Dictionary.Gender gend = refo.getGender();
			if(gend != null) refoElement.setAttribute(Messages.getString("XMLCoder_att_gender"), gend.toString()); //$NON-NLS-1$
			
			// subparts
			Set<IReferentialObject> children = refo.getChildren();
			// Subparts and superparts wrappers are only emitted when non-empty, so readers must
			// treat a missing wrapper as an empty set.
			if(!children.isEmpty()) {
				Element childrenElement = doc.createElement(Messages.getString("XMLCoder_tag_subparts")); //$NON-NLS-1$
				for(IReferentialObject child : children) {
					Element childElement = doc.createElement(Messages.getString("XMLCoder_tag_part")); //$NON-NLS-1$
					// Parts are written as id references, not nested elements, which keeps cyclic
					// parent and child links from recursing.
					childElement.setAttribute(Messages.getString("XMLCoder_att_ref"), child.getIdentifier()); //$NON-NLS-1$
					childrenElement.appendChild(childElement);
				}
				refoElement.appendChild(childrenElement);
			}
			
			// superparts
			Set<IReferentialObject> parents = refo.getParents();
			if(!parents.isEmpty()) {
				Element parentsElement = doc.createElement(Messages.getString("XMLCoder_tag_superparts")); //$NON-NLS-1$
				for(IReferentialObject parent : parents) {
					// Superparts reuse the part tag; only the enclosing wrapper tells parents from
					// children.
					Element parentElement = doc.createElement(Messages.getString("XMLCoder_tag_part")); //$NON-NLS-1$
					parentElement.setAttribute(Messages.getString("XMLCoder_att_ref"), parent.getIdentifier()); //$NON-NLS-1$
					parentsElement.appendChild(parentElement);
				}
				refoElement.appendChild(parentsElement);
			}
			
			// other descriptors
			for(IDescriptor descriptor : refo.getDescriptors()) {
				Element descriptorElement = doc.createElement(Messages.getString("XMLCoder_tag_descr")); //$NON-NLS-1$
				descriptorElement.setAttribute(Messages.getString("XMLCoder_att_defn"), descriptor.getDefiniteness().toString()); //$NON-NLS-1$
				
				// predicates
				for(IPredicate predicate : descriptor) {
					Element predicateElement = doc.createElement(Messages.getString("XMLCoder_tag_pred")); //$NON-NLS-1$
					// The predicate name uses the same attribute key as the refo's name.
					predicateElement.setAttribute(Messages.getString("XMLCoder_att_name"), predicate.getName().toString()); //$NON-NLS-1$
					
					for(IReferentialObject arg : predicate.getArguments()) {
						Element argElement = doc.createElement(Messages.getString("XMLCoder_tag_arg")); //$NON-NLS-1$
						String argString = arg.getIdentifier();
						// A child or argument equal to the object's own identifier is written as
						// the configured self marker instead, so a reader of the file must map
						// that marker back to the enclosing refo's id.
						argString = argString.equals(refo.getIdentifier()) ? Messages.getString("XMLCoder_this") : argString; // abbreviate self-references //$NON-NLS-1$
						argElement.setAttribute(Messages.getString("XMLCoder_att_ref"), argString); //$NON-NLS-1$
						predicateElement.appendChild(argElement);
					}
					descriptorElement.appendChild(predicateElement);
				}
				refoElement.appendChild(descriptorElement);
			}
			
			// append
			mapElement.appendChild(refoElement);
		}
		
		return doc;
	}
	
	
	/**
	 * Writes the XML document containing the map to a file.
	 * 
	 * @param referentialObjects IReferentialObjects in the map
	 * @param file path of the output file
	 * 
	 * @throws javax.xml.parsers.ParserConfigurationException
	 * @throws javax.xml.transform.TransformerException
	 */
	public void writeFile(Map<String, IReferentialObject> referentialObjects, String file) 
	throws ParserConfigurationException, TransformerException {
		Document doc = toXml(referentialObjects);
		
		// write the content into xml file
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer = transformerFactory.newTransformer();
		transformer.setOutputProperty(OutputKeys.METHOD, "xml"); //$NON-NLS-1$
		transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8"); //$NON-NLS-1$
		// Indent width is a Xalan-specific property; transformers that do not know it may ignore
		// it or reject it with IllegalArgumentException.
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4"); //$NON-NLS-1$ //$NON-NLS-2$
		DOMSource source = new DOMSource(doc);
		// An existing file at this path is overwritten.
		StreamResult result = new StreamResult(new File(file));
		transformer.transform(source, result);		
	}
}
