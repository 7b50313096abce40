package soldelix.openshop.validation.parser;

import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Serves a DTD from a classpath folder, so a document that names the DTD is parsed
 * without reading it from the file system or the network.
 */
public class DtdEntityResolver implements EntityResolver {

	private static final Log log = LogFactory.getLog(DtdEntityResolver.class);

	private String dtdName;
	private String dtdPath;

	/**
	 * @param dtdName file name of the DTD, e.g. validator.dtd
	 * @param dtdPath classpath folder of the DTD, ending with a slash
	 */
	public DtdEntityResolver(String dtdName, String dtdPath) {
		this.dtdName = dtdName;
		this.dtdPath = dtdPath;
	}

	/**
	 * Any other entity is left to the parser's default resolution (null).
	 */
	public InputSource resolveEntity(String publicId, String systemId) {
		if (systemId==null || !systemId.endsWith(dtdName))
			return null;
		InputStream inStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(dtdPath+dtdName);
		if (inStream==null) {
			log.error("DTD "+dtdPath+dtdName+" not found in classpath");
			return null;
		}
		InputSource source = new InputSource(inStream);
		source.setSystemId(systemId);
		return source;
	}
}
