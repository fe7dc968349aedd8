// Stand-in for an outside library that no registry serves (de.hpi.petrinet).
package de.hpi.petrinet.serialization;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class XMLFileLoaderSaver {

	public Document loadDocumentFromFile(String path) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
	}
}
