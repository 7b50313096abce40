package soldelix.openshop.validation.test;

import java.util.Collections;

import junit.framework.TestCase;

import soldelix.openshop.validation.ValidatorFactory;
import soldelix.openshop.validation.exception.BuildXmlDocumentException;
import soldelix.openshop.validation.exception.NoSuchValidatorException;

/**
 * Files the factory can't use. Surefire runs each test class in a fresh JVM, so no factory is
 * built before this test.
 */
public class TestValidatorFactory extends TestCase {

	public void testFilesThatCantBeUsed() throws Exception {

		// a malformed validators file, then a malformed rule file, stops the build
		ValidatorFactory.setValidators_xml("malformed.xml");
		try {
			ValidatorFactory.buildFactory();
			fail();
		} catch (BuildXmlDocumentException bxde) {
		}
		ValidatorFactory.setValidators_xml("broken_validators.xml");
		try {
			ValidatorFactory.buildFactory(Collections.singletonList("malformed.xml"));
			fail();
		} catch (BuildXmlDocumentException bxde) {
		}

		// a validator whose class can't be loaded
		ValidatorFactory factory = ValidatorFactory.buildFactory(Collections.singletonList("validation_rules.xml"));
		try {
			factory.loadValidator("missing");
			fail();
		} catch (NoSuchValidatorException nsve) {
		}
	}
}
