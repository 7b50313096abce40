/*
 * Reads each validation rules resource named in the list from the classpath, parses it into a DOM
 * tree, and merges its rule elements into one RuleCollection. Rules are keyed by their beanCommand
 * attribute, so rule elements with the same value, in one file or across several files, add to a
 * single Rule. Under a rule, the child elements of each child element become properties,
 * identified by an id attribute, and the child elements of those become validators. A later
 * property whose id the rule already has replaces the earlier one. Files are handled in list
 * order, and any failure ends the whole parse.
 */
package soldelix.openshop.validation.parser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import soldelix.openshop.validation.element.Property;
import soldelix.openshop.validation.element.PropertyCollection;
import soldelix.openshop.validation.element.Rule;
import soldelix.openshop.validation.element.RuleCollection;
import soldelix.openshop.validation.element.ValidatorCollection;
import soldelix.openshop.validation.element.ValidatorElement;
import soldelix.openshop.validation.element.XAttribute;
import soldelix.openshop.validation.element.XAttributeCollection;
import soldelix.openshop.validation.exception.BuildXmlDocumentException;
import soldelix.openshop.validation.exception.NoSuchRuleException;

public class ValidationXMLParser {
	private final String DEFAULT_VALIDATION_RULES_XML = "validation_rules.xml";
	/**
	 * Starts as the default name. parseValidationXML overwrites it with each resource it reads, so
	 * afterwards it holds the last one tried.
	 */
	private String validation_rules_xml = DEFAULT_VALIDATION_RULES_XML;
	/**
	 * Stays null with the no-argument constructor, and parseValidationXML iterates it without a
	 * check, so the list constructor must be used before parsing.
	 */
	private List validationRulesXmls = null;
	
	private static final Log log = LogFactory.getLog(ValidationXMLParser.class);
	
	/**
	 * This one resolver instance is set on every DocumentBuilder that this object creates.
	 */
	private DtdEntityResolver entityResolver = 
		new DtdEntityResolver("validation_rule.dtd","soldelix/openshop/core/dtd/");
	
	public ValidationXMLParser(){
		
	}
	
	public ValidationXMLParser(List validationRulesXMLs){
		this.validationRulesXmls = validationRulesXMLs;
	}
	
	/**
	 * 
	 * @return RuleCollection
	 * @throws FileNotFoundException 
	 */
	public RuleCollection parseValidationXML() throws FileNotFoundException {
		RuleCollection ruleCollect = new RuleCollection();
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// Turns off expansion of external general entities. If the implementation rejects the
			// feature, the failure is only logged at debug level and parsing continues with the
			// factory's defaults.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		}catch (ParserConfigurationException e) {
			log.debug(e.getMessage());
		}
		DocumentBuilder docBuilder = null;
		try {
			docBuilder = factory.newDocumentBuilder();
		}catch (ParserConfigurationException e) {
			e.printStackTrace();
			// If no builder can be created, the call ends with an unchecked exception that wraps
			// the cause.
			throw new BuildXmlDocumentException(e);
		}
		
		docBuilder.setEntityResolver(entityResolver);

		// Rules collected from earlier files are lost if a later file is missing or fails, since
		// each of those cases throws instead of returning.
		for (Iterator validationRulesXMLsIter = validationRulesXmls.iterator(); validationRulesXMLsIter.hasNext(); ){
			validation_rules_xml = (String) validationRulesXMLsIter.next();
            
			// The name is resolved through the thread's context class loader, so it is a classpath
			// path, not a file system path.
			InputStream istream = Thread.currentThread().getContextClassLoader().getResourceAsStream
			(validation_rules_xml);

	        if (istream == null){
	            // This is the only checked exception the method throws.
	            throw new FileNotFoundException("File "+validation_rules_xml+" not found in classpath");
	        }else{
	            if (log.isDebugEnabled())
	                log.debug("file ["+validation_rules_xml+"] was found in classpath");
	        }
	        
	        Document doc = null;
			try {
				if (log.isDebugEnabled())
					log.debug("document build processing ["+validation_rules_xml+"]");
				// Parse errors and read errors are both wrapped, with the file name, in an
				// unchecked BuildXmlDocumentException.
				doc = docBuilder.parse(new InputSource(istream));
				if (log.isDebugEnabled())
					log.debug("document build process done ["+validation_rules_xml+"]");
			}catch (SAXException e) {
				log.error(e.getMessage());
				throw new BuildXmlDocumentException("building xml document of file "+validation_rules_xml+" failed", e);
			}catch (IOException e) {
				log.error(e.getMessage());
				throw new BuildXmlDocumentException("building xml document of file "+validation_rules_xml+" failed", e);
			}

	        // Finds rule elements at any depth, in document order.
	        NodeList nodeList = doc.getElementsByTagName("rule");
	 
	        for (int i=0; i<nodeList.getLength(); i++) {
	            Element ruleNode = (Element) nodeList.item(i);
	            String beanName = ruleNode.getAttribute("beanCommand");

				Rule rule;
				try {
					// Reuses a rule built from an earlier element or file with the same bean
					// command. NoSuchRuleException marks a bean command not seen before.
					rule = ruleCollect.getRuleForBeanCommand(beanName);
				}catch (NoSuchRuleException e) {
					rule = new Rule();
					rule.setBeanCommand(beanName);
				}

				PropertyCollection propCollection;
				NodeList fieldNodeList = ruleNode.getChildNodes();
				// The list of the rule already built for this bean command, so its properties
				// stay, or a fresh list for a new rule.
				propCollection = rule.getPropertyCollection();
				if (propCollection==null)
					propCollection = new PropertyCollection();
				
				// child elements sit at odd indexes, between whitespace text nodes
				for (int j=1; j<fieldNodeList.getLength(); j+=2) {
					// If a rule's child list is text, element, text, its length is 3, so only
					// index 1 is visited.
					Node fieldNode = fieldNodeList.item(j);
				
					NodeList propertyNodeList = fieldNode.getChildNodes();
					
					for (int k=1; k<propertyNodeList.getLength(); k+=2) {
						Node propertyNode = propertyNodeList.item(k);
							// The cast has no check, so each node at an odd index must be an
							// element.
							String propertyId = ((Element) propertyNode).getAttribute("id");
				
							// Drops every earlier property with this id; the new one is added at
							// the end and the rule's other properties stay. For example, ids a and
							// b, then b again, leaves a followed by the new b.
							for (int propertyPosition=propCollection.contains(propertyId);
								propertyPosition!=-1;
								propertyPosition=propCollection.contains(propertyId)){
									// Each removal shifts the later indexes, so the position is
									// looked up again before every removal.
									propCollection.remove(propertyPosition);
							}
			
							Property property = new Property();
							property.setPropertyId(propertyId);
				         
							NodeList validatorNodeList = propertyNode.getChildNodes();
							ValidatorCollection validCollection = new ValidatorCollection();
				        
							for (int l=1; l<validatorNodeList.getLength(); l+=2) {
								Node validatorNode = validatorNodeList.item(l);
				         
								ValidatorElement validator = new ValidatorElement();
								validator.setValidatorElementId(((Element) validatorNode).getAttribute("id"));
								validator.setMessageCode(((Element) validatorNode).getAttribute("msg-code"));
								validator.setDefaultMessage(((Element) validatorNode).getAttribute("msg-default"));
				         
								((Element) validatorNode).removeAttribute("id");
								((Element) validatorNode).removeAttribute("msg-code");
								((Element) validatorNode).removeAttribute("msg-default");
				         
				         		// The id, msg-code and msg-default attributes have just been
				         		// removed from the node, so this map holds only the remaining
				         		// attributes. That order is what keeps those three out of the
				         		// XAttributeCollection.
				         		NamedNodeMap map = ((Element) validatorNode).getAttributes();
				
				    	     	XAttributeCollection xAttrCollect = new XAttributeCollection();
				
				        	 	for(int z=0; z<map.getLength(); z++){
				            			XAttribute xAttribute = new XAttribute();
				            			Node attrNode = map.item(z);
				            			xAttribute.setName(attrNode.getNodeName());
				            			xAttribute.setValue(attrNode.getNodeValue());
				
				            			xAttrCollect.addXAttribute(xAttribute);
				        		}
				        
				        		validator.setXAttributeCollection(xAttrCollect);
				        		
				        		// Searches all descendants, and each match overwrites the one
				        		// before. With two expression elements, the second one's text is
				        		// kept, taken as the node value of the element's first child.
				        		NodeList exprNode = ((Element) validatorNode).getElementsByTagName("expression");
				        		for (int m=0; m<exprNode.getLength();m++){
				        			Element expr = (Element) exprNode.item(m);
				        			validator.setExpressionString(expr.getFirstChild().getNodeValue());
				        		}
				         
				         		validCollection.addValidatorElement(validator);
							}
				
							// Each property gets a fresh validator list, so a replaced property's
							// validators are not carried over.
							property.setValidatorElementCollection(validCollection);
				
							// After each child element of the rule element is handled, the rule is
							// given this list and its cursor is reset.
							propCollection.addProperty(property);
						}
					
						// set the property list for Rule Object
						rule.setPropertyCollection(propCollection);
					}

					// add this special created rule in RuleCollection; a reused rule is already in it
					if (ruleCollect.indexOf(rule)==-1)
						ruleCollect.add(rule);

	        }
		}
		
		// Rules appear in the order their bean command was first seen. A reused rule is found by
		// indexOf, which compares using the equals method that Rule inherits, so the test is by
		// identity.
		return ruleCollect;
	}
	
	/**
	 * print out what RuleCollection list is
	 * the RuleCollection will be created after parseValidationXML method called
	 * @param ruleCollect RuleCollection
	 */
	public void printRuleCollection(RuleCollection ruleCollect){

		// Expects every rule to have a property collection and every property a validator
		// collection. The loops run even when debug logging is off, because the check sits in the
		// innermost loop.
		for (Iterator i = ruleCollect.listIterator();i.hasNext();){
			Rule rule = (Rule) i.next();
			
			PropertyCollection propCollect = rule.getPropertyCollection();
	        for (Iterator j=propCollect.listIterator();j.hasNext();){
				Property property =  (Property) j.next();
				ValidatorCollection validCollect = property.getValidatorElementCollection();
	            for (Iterator k=validCollect.listIterator();k.hasNext();){
					ValidatorElement validator = (ValidatorElement) k.next();
					
					if (log.isDebugEnabled()) {
						log.debug("validator id:\t"+validator.getValidatorElementId());
						log.debug("msg-code:\t"+validator.getMessageCode());
						log.debug("msg-default:\t"+validator.getDefaultMessage());
					}
	            }
	        }
		}
	}

	/**
	 * @return Returns the validation_rule_xml.
	 */
	public String getValidation_rule_xml() {
		// Returns the default name before any parse. Afterwards it returns the last resource name
		// tried, including one that was missing or failed.
		return validation_rules_xml;
	}
	
}
