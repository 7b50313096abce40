package soldelix.openshop.validation.test;

import java.util.Arrays;

import junit.framework.TestCase;

import soldelix.openshop.validation.element.PropertyCollection;
import soldelix.openshop.validation.element.Rule;
import soldelix.openshop.validation.parser.ValidationXMLParser;

public class TestValidationXMLParser extends TestCase {

	/**
	 * The second file adds "extra" and repeats "user": the earlier properties stay, the repeated
	 * one is replaced by the later one at the end.
	 */
	public void testLaterRuleIsMergedIntoEarlier() throws Exception {

		ValidationXMLParser parser = new ValidationXMLParser(Arrays.asList(new String[] {"merge_rules_1.xml", "merge_rules_2.xml"}));
		Rule rule = parser.parseValidationXML().getRuleForBeanCommand("LoginCommand");

		PropertyCollection properties = rule.getPropertyCollection();
		assertEquals(3, properties.size());
		assertEquals("password", properties.getProperty(0).getPropertyId());
		assertEquals("extra", properties.getProperty(1).getPropertyId());
		assertEquals("user", properties.getProperty(2).getPropertyId());
		assertEquals("string", properties.getProperty(2).getValidatorElementCollection().getFirstValidatorElement().getValidatorElementId());
	}
}
