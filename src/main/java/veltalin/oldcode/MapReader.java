/*
 * Parses a map file into referential objects keyed by string, leaving XML parser setup, SAX and
 * I/O failures to callers.
 */
package veltalin.oldcode;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import veltalin.api.structure.IReferentialObject;

public interface MapReader {

	public Map<String, IReferentialObject> parse(File infile) throws SAXException, IOException, ParserConfigurationException;

}
