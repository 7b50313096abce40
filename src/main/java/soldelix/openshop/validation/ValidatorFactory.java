package soldelix.openshop.validation;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import soldelix.openshop.validation.element.Rule;
import soldelix.openshop.validation.element.RuleCollection;
import soldelix.openshop.validation.exception.BuildXmlDocumentException;
import soldelix.openshop.validation.exception.NoSuchRuleException;
import soldelix.openshop.validation.exception.NoSuchValidatorException;
import soldelix.openshop.validation.parser.DtdEntityResolver;
import soldelix.openshop.validation.parser.ValidationXMLParser;
import soldelix.openshop.validation.validator.ValidatorInterface;

/**
 * The ValidatorFactory instantiates the validator and
 * make a parsing of the validation rules XML file (here validation_rules.xml)
 * together with building the XML document of the validators.xml validators
 * definitions.
 */
public class ValidatorFactory {

	/**
	 * String for validators.xml
	 */
	private static final String VALIDATORS_XML_CONST = "validators.xml";

	/**
	 * String for validation_rules.xml
	 */
	private static final String VALIDATION_RULES_XML_CONST = "validation_rules.xml";

	/**
	 * The validator xml definition file
	 */
	private static String validators_xml = VALIDATORS_XML_CONST;

  /**
   * The validation rules xml files, by default validation_rules.xml
   */
	private static List validationRulesXMLs = Collections.singletonList(VALIDATION_RULES_XML_CONST);

	/**
	 * Commons Logging instance for the output of debug or error messages
	 */
	private static final Log log = LogFactory.getLog(ValidatorFactory.class);

	/**
	 * xml entity resolver for parsing the validators.xml file
	 * (which is build automatically)
	 */
	private DtdEntityResolver entityResolver = new DtdEntityResolver("validator.dtd", "soldelix/openshop/core/dtd/");

  /**
   * The created document via the <code>xmlValidatorDocumentBuilder()</code> method
   */
	private Document doc;

  /**
   * The collection of rules used to validate the dependencies
   * of rules and validators and apply this rules.
   */
	private RuleCollection ruleCollection;

	/**
	 * The instance of the ValidatorFactory (exists once!)
	 */
	private static ValidatorFactory factoryInstance = null;

  /**
   * Default construct of the class, but private so that
   * this class decides whether there isn't more than one instance
   */
	private ValidatorFactory() throws FileNotFoundException {
		super();
		// The validators document is built before the rules are parsed. A FileNotFoundException
		// or BuildXmlDocumentException from either step aborts construction, so factoryInstance
		// stays null and the next buildFactory call tries again.
		this.xmlValidatorDocumentBuilder();
		try {
		  ValidationXMLParser validationXMLParser = new ValidationXMLParser(validationRulesXMLs);
			this.ruleCollection = validationXMLParser.parseValidationXML();
			if (log.isDebugEnabled())
				log.debug(validationRulesXMLs+" is/are parsed right now");
		} catch (FileNotFoundException fnfe) {
			log.error("on of the files "+validationRulesXMLs+" not found in classpath", fnfe);
			throw new FileNotFoundException("one of the files "+validationRulesXMLs+" not found in classpath");
		}
	}

	/**
	 * This is the only access to create or retrieve the
	 * single instance of the factory
   *
   * @return the factory instance which is exists only once
	 */
	public static ValidatorFactory buildFactory() throws FileNotFoundException {
		return ValidatorFactory.buildFactory(validationRulesXMLs);
	}


	/**
	 * Sets first the validation rules file passed by the parameter rulesXML<br>
	 * and if this is the first time a use of the ValidatorFactory<br>
	 * a new instance of this class will be created in this case.<br>
	 * If an instance of this class already exists it'll be returned without<br>
	 * an error message (only one time a factory is allowed to be created!).
   *
   * @param rulesXMLList the list of rule xml files to validate
   * @return the factory instance which is exists only once
	 */
	public static ValidatorFactory buildFactory(List rulesXMLList) throws FileNotFoundException {
		// The static list is overwritten even when the instance already exists. Error messages and
		// getValidationRulesXMLs then report the new list, while ruleCollection still holds the
		// rules parsed from the first list.
		validationRulesXMLs = rulesXMLList;
		if (factoryInstance==null) {
			if (log.isDebugEnabled())
				log.debug("create new ValidatorFactory instance");
			factoryInstance = new ValidatorFactory();
		}
		return factoryInstance;
	}

	/**
	 * Build the XML validator document used to load the validators
	 * defined in validators.xml
   *
   * @throws FileNotFoundException if validation xml file not exits
	 */
	private void xmlValidatorDocumentBuilder() throws FileNotFoundException {

		if (log.isDebugEnabled())
			log.debug("start xml validator documentBuilder in "+this.getClass());
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// the DTD is still loaded through the entity resolver
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			DocumentBuilder docBuilder = factory.newDocumentBuilder();
			docBuilder.setEntityResolver(entityResolver);

			// loading the file for parsing into our XML document for the used validation
			InputStream inStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(validators_xml);

			if (inStream==null)
				throw new FileNotFoundException("file "+validators_xml+" not found in classpath");

			doc = docBuilder.parse(inStream);

			if (doc==null) {
				throw new BuildXmlDocumentException("building xml document of file "+validators_xml+" failed");
			}
		} catch (ParserConfigurationException pce) {
			log.error("parser isn't configurated right now: "+pce.getMessage());
			throw new BuildXmlDocumentException("building xml document of file "+validators_xml+" failed", pce);
		} catch (SAXException saxe) {
			log.error("sax exception: "+saxe.getMessage());
			throw new BuildXmlDocumentException("building xml document of file "+validators_xml+" failed", saxe);
		} catch (IOException ioe) {
			log.error("input/output exception: "+ioe.getMessage());
			throw new FileNotFoundException(ioe.getMessage());
		}
	}

  /**
   * Load a validator defined in the validators.xml to his class type
   *
   * @param validatorName the name of the validator to load
   * @return the validator interface
   * @throws NoSuchValidatorException if name can't be founded in the xml file or its class can't be loaded
   */
	public ValidatorInterface loadValidator(String validatorName) throws NoSuchValidatorException {
		// The DOM finds elements by id only through attributes declared as type ID. That
		// declaration comes from the DTD supplied by the entity resolver.
		Element validator = doc.getElementById(validatorName);
		if (validator==null) {
			throw new NoSuchValidatorException("a validator with such id ["+validatorName+"] not found in the validators xml file ["+validators_xml+"]");
		} else {
			// The DOM returns an empty string when the class attribute is absent.
			String classPath = validator.getAttribute("class");
			ValidatorInterface validatorInstance = null;
			try {
				try {
					// The validator class is loaded through this class's own loader, not the
					// context loader used for the XML. It needs a public no-argument constructor.
					// Load or instantiation failures are logged or printed, and then thrown as a
					// NoSuchValidatorException.
					validatorInstance = (ValidatorInterface)this.getClass().getClassLoader().loadClass(classPath).newInstance();
				}
	      catch (InstantiationException ie) { ie.printStackTrace(); }
	      catch (IllegalAccessException e) { e.printStackTrace(); }
				if (log.isDebugEnabled())
          log.debug("loading "+classPath+" -> OK");
			} catch (ClassNotFoundException cnfe) {
				log.error("loading "+classPath+" -> FAILED FileNotFoundException (Check "+validators_xml+" if the class is correct declarated)");
			}
			if (validatorInstance==null)
				throw new NoSuchValidatorException("the validator ["+validatorName+"] of class ["+classPath+"] can't be loaded");
			return validatorInstance;
		}
	}

	/**
	 * Look if the bean command has a rule
	 * @param aClass Java class of the bean command object
	 * @return whether a rule exists for the simple class name
	 */
	public boolean hasRule(Class aClass) {
		String beanCommand = aClass.getName();
		// The simple name is derived the same way as in ValidatorAdapter.validate, so supports and
		// validate agree on which rule applies.
		beanCommand = beanCommand.substring(beanCommand.lastIndexOf(".")+1);
		try {
			ruleCollection.getRuleForBeanCommand(beanCommand);
			return true;
		} catch (NoSuchRuleException nsre) {
			return false;
		}
	}

	/**
	 * Get the rule defined in the rule collection for the used
	 * bean command object
	 *
	 * @param beanCommand the bean command (its simple class name)
	 * @return the rule for the bean command
	 * @throws NoSuchRuleException if no rule is defined for the bean command
	 */
	public Rule getRuleForBeanCommand(Object beanCommand) throws NoSuchRuleException {
		try {
			return ruleCollection.getRuleForBeanCommand(beanCommand);
		} catch (NoSuchRuleException nsre) {
			// The exception is rethrown with the configured rule files named, so a missing rule
			// can be traced to its file.
			throw new NoSuchRuleException("can't find rule for such bean command ["+beanCommand+"] in the rule collection defined in the files ["+validationRulesXMLs+"]");
		}
	}

  /**
   * get used validator xml
   * @return validator_xml
   */
  public static String getValidators_xml(){
    return validators_xml;
  }

  /**
   * set validator xml
   * @param validator_xml the validator xml file name
   */
  public static void setValidators_xml(String validator_xml){
    ValidatorFactory.validators_xml = validator_xml;
  }

	/**
	 * @return the used xml file containing the rules for validation
	 */
	public static List getValidationRulesXMLs() {
		return validationRulesXMLs;
	}

	/**
	 * @param rulesXMLs the xml file (set within the Spring context.xml) with the validation rules
	 */
	public static void setValidationRulesXMLs(List rulesXMLs) {
		validationRulesXMLs = rulesXMLs;
	}

  /**
   * get rule collection
   * @return ruleCollection containing all validation rules
   */
  public RuleCollection getRuleCollection() {
    return ruleCollection;
  }
}
