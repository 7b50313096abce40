package soldelix.openshop.validation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.NotReadablePropertyException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

import soldelix.openshop.validation.element.BeanPropertyCache;
import soldelix.openshop.validation.element.Property;
import soldelix.openshop.validation.element.Rule;
import soldelix.openshop.validation.element.ValidatorElement;
import soldelix.openshop.validation.element.XAttribute;
import soldelix.openshop.validation.exception.NoSuchRuleException;
import soldelix.openshop.validation.exception.NoSuchValidatorException;
import soldelix.openshop.validation.validator.ExpressionValidator;
import soldelix.openshop.validation.validator.ValidatorInterface;

/**
 * Implementation of the Validator Interface of the Spring Framework<br>
 * (<code>org.springframework.validation.Validator</code>).<br>
 * To receive the right results you need to set in the applicationContext.xml in the<br>
 * spring/config of the webapplication the paths of the two main xml files directly.<br>
 * The methods of this class will be called by Spring automatically if the controller<br>
 * used for this bean command object is extended by the<br>
 * <code>org.springframework.web.servlet.mvc.AbstractFormController</code>.<br>
 * 
 * The method <code>validate(Object beanCommand, Errors errors)</code> is the main method
 * of this class.<br>
 * It checks with help of the factory <code>ValidatorFactory</code>, which has his
 * information from the <code>ValidationXMLParser</code> (has parsed the validation_rules.xml),
 * if there is a relation between the bean properties and the validation rules and
 * execute validation. 
 */
public class ValidatorAdapter implements Validator, InitializingBean {

	/**
	 * The <code>ValidatorFactory</code> used by this class
	 */
	private ValidatorFactory factory;

	/**
	 * Commons Logging instance for the output of debug or error messages
	 */
	private static final Log log = LogFactory.getLog(ValidatorAdapter.class);

	/**
	 * The validation rules xml files set in the applicationContext
	 * (comma separated in <code>setValidationRulesXml</code>)
	 */
	private LinkedList validationRulesXMLs = null;

	/**
	 * The validators xml file set in the applicationContext
	 * NOTE: if this is set the <code>VALIDATORS_XML_CONST</code> value
	 * is ignored!
	 */
	private String validators_xml = null;

	/**
	 * Can be implemented to provide static data which need to be
	 * put to the bean command object, e.g. Lists, Collections or other
	 * data represented by Objects or simple datatypes
	 */
	private ReferenceDataProvider refDataProvider = null;

	/**
	 * caching of bean properties
	 */
	private BeanPropertyCache beanPropertyCache = new BeanPropertyCache();

	/**
	 * Creates the adapter; the factory is built in <code>afterPropertiesSet()</code>.
	 */
	public ValidatorAdapter() {
		super();
	}

	/**
	 * afterPropertiesSet is called in context if all properties are set and building
	 * the instances of the factory ValidatorFactory and the validator parser
	 * ValidationXMLParser are done.
	 *
	 * @throws Exception
	 */
	public void afterPropertiesSet() throws Exception {

		// The factory reads its static file settings only when its single instance is first built.
		// Whichever adapter runs afterPropertiesSet first fixes the validators document and rules
		// for every adapter. Later adapters get that same instance even if their files differ.
		if (validationRulesXMLs==null && validators_xml==null) {
			// if both of the files are setted to default values
			// OR if you constructed this class without dependency injection
			// by adding the instance of this class in Spring's context.xml
			// the files for validation and validation rules are setted
			// to default filenames which located in the classpath
			factory = ValidatorFactory.buildFactory();
		} else if (validationRulesXMLs==null && validators_xml!=null) {
			// set default validation rules xml
			ValidatorFactory.setValidators_xml(validators_xml);
			// Only the validators file is set here, so buildFactory passes on whatever rules list
			// the factory already holds statically.
			factory = ValidatorFactory.buildFactory();
		} else if (validationRulesXMLs!=null && validators_xml==null) {
			// set default validators xml
			ValidatorFactory.setValidationRulesXMLs(validationRulesXMLs);
			factory = ValidatorFactory.buildFactory();
		} else {
			// Both static setters must run before buildFactory, because the factory constructor
			// reads these fields while it builds.
			ValidatorFactory.setValidators_xml(validators_xml);
			ValidatorFactory.setValidationRulesXMLs(validationRulesXMLs);
			// set the files which you have set within the applicationContext.xml
			factory = ValidatorFactory.buildFactory();
		}

	}

	/**
	 * @param aClass The extended bean command object (class)
	 * @return Whether the bean command has rules in the xml files
	 */
	public boolean supports(Class aClass) {

		if (log.isDebugEnabled()) {
      log.debug("supports called in "+this.getClass());
    }
		// The factory is only assigned in afterPropertiesSet, so supports and validate require
		// that to have run first.
		return factory.hasRule(aClass);
	}

	/**
	 * The point where the magic happens!<br>
	 * The used factory must have the right rule collection
	 * (rules are saved in a collection)
	 * 
	 * @param beanCommand Object to test
	 * @param errors contextual state about the validation process
	 */
	public void validate(Object beanCommand, Errors errors) {

		if (log.isDebugEnabled())
			log.debug("bean command "+beanCommand.getClass()+" has called validate in "+this.getClass());

		String beanName = beanCommand.getClass().getName();
		// Rules are keyed by simple class name, e.g. "a.b.OrderCommand" gives "OrderCommand". A
		// name without a dot gives the whole name, because -1 + 1 = 0. A nested class keeps its
		// "Outer$Inner" form. Classes in different packages with the same simple name share one
		// rule.
		beanName = beanName.substring(beanName.lastIndexOf(".")+1);
		Rule rule = null;
		// A missing rule is only logged. The rule stays null, no properties are checked and the
		// bean passes with no errors.
		try {
			rule = factory.getRuleForBeanCommand(beanName);
			if (log.isDebugEnabled())
				log.debug("found rule in "+ValidatorFactory.getValidationRulesXMLs()+" for the bean command: "+beanName);
		} catch (NoSuchRuleException nsre) {
			//TODO: think about what to do in such case
			log.error(nsre.getMessage());
		}
		// A single wrapper is reused and pointed at each validator instance in turn before its
		// attributes are set.
		BeanWrapper beanWrapper = new BeanWrapperImpl();
		XAttribute xAttr = null;

		if (rule!=null) {
			if (log.isDebugEnabled())
				log.debug("processing rules for: "+beanCommand.getClass());
			while (rule.hasNextProperty()) {
				Property property = rule.getNextProperty();
				if (log.isDebugEnabled())
					log.debug("rule property: "+property.getPropertyId());
				Iterator validatorIterator = property.getValidatorElementCollection().listIterator();
				while (validatorIterator.hasNext()) {
					ValidatorElement validator = (ValidatorElement)validatorIterator.next();

					// Get the property to validate from the bean command
					String methodName = "";
					Method getMethod = null;
					try {
						// Construct method name for the get-methods of the bean command
						String firstLetter = property.getPropertyId().substring(0, 1).toUpperCase();
						String restLetters = property.getPropertyId().substring(1);
						methodName = "get" + firstLetter + restLetters;
						if (log.isDebugEnabled())
							log.debug("Method name: "+methodName);

						Class beanClass = beanCommand.getClass();

						// Check if the property is already cached for the class
						if (this.beanPropertyCache.containsProperty(beanClass, methodName)) {
							// get the Method instance from the cache
							getMethod = this.beanPropertyCache.getPropertyMethod(beanClass, methodName);
							if (log.isDebugEnabled())
								log.debug("Found method ["+getMethod+"] in the bean property cache.");
						} else {
							// get the Method instance from the bean command and add ist to cache
							getMethod = beanCommand.getClass().getMethod(methodName);
							this.beanPropertyCache.addPropertyMethod(beanClass, methodName, getMethod);
							if (log.isDebugEnabled())
								log.debug("Builded new method ["+getMethod+"] and added to the bean property cache.");
						}

						if (getMethod!=null) {
							// Call the get-method of the bean command for the property
							Object propertyContent = getMethod.invoke(beanCommand);

							try {
								// Loading validator from ValidatorFactory
								ValidatorInterface validInstance = factory.loadValidator(validator.getValidatorElementId());
								beanWrapper.setWrappedInstance(validInstance);
								Iterator xAttrIter = validator.getXAttributeCollection().listIterator();
								// try to set the possible present extensible attributes of the validator
								while (xAttrIter.hasNext()) {
									xAttr = (XAttribute)xAttrIter.next();
									if (log.isDebugEnabled())
										log.debug("set in "+validInstance.getClass()+" the extensible attribute "+xAttr.getName()+" with value "+xAttr.getValue());

									// set the property of the attribute
									beanWrapper.setPropertyValue(xAttr.getName(), xAttr.getValue());
								}

								// in this type of validation the expression of the validator
								// has a higher importance, so it will be procesed anyway
								// now we check if this is an ExpressionValidator ...
								if (validInstance instanceof ExpressionValidator) {
									// ... if yes, then cast
									ExpressionValidator exprValid = (ExpressionValidator)validInstance;

									// put the reference data provided by subclasses (if any) 
									if(this.isSetRefDataProvider()) {
										// The provider is asked for its data on every expression
										// validation. A null map is skipped. The data is put in
										// before the expression and bean are set.
										Map refData = refDataProvider.referenceData();
										if (refData!=null)
											exprValid.putReferenceDataMap(refData);
									}

									// get the expression String which is syntax is defined by the used OGNL library
									String expressionString = validator.getExpressionString();
									exprValid.setOgnlProperties(expressionString, beanName, beanCommand);
								}

								System.out.println("PROPERTY: "+property.getPropertyId());
								// The validator records any failure in errors under the property
								// id, with the configured message code and default message.
								validInstance.progressValidation(propertyContent, errors, property.getPropertyId(), validator.getMessageCode(), validator.getDefaultMessage());
							} catch (NotReadablePropertyException nrpe) {
								log.error(beanCommand.getClass()+" isn't a valid bean", nrpe);
							} catch (IllegalArgumentException iae) {
								log.error("illegal argument exception", iae);
							}
						} else {
							// This is thrown so that a null method goes down the same logging path
							// as a getter that does not exist.
							throw new NoSuchMethodException("Method ["+methodName+"] not found.");
						}
					} catch (NoSuchMethodException nsme) {
						// Check the property id in the validation_rules.xml file
						log.error("no such method ("+methodName+") in the command object ("+beanCommand.getClass()+") or permission denied. Please check validation_rules.xml");
					} catch (InvocationTargetException ite) {
						// Check the property id in the validation_rules.xml file
						log.error("can't invoke method ("+methodName+") in the command object ("+beanCommand.getClass()+") or permission denied.");
					} catch (IllegalAccessException iae) {
						// Check the property id in the validation_rules.xml file
						log.error("you do not have access to "+property.getPropertyId()+" in "+beanCommand.getClass());
					} catch (NoSuchValidatorException nsve) {
						// Check the id of the validator in the validation_rules.xml file
						log.error(nsve.getMessage());
					}
				}
			}
		}
	}
	
	public boolean isSetRefDataProvider() {
		if (refDataProvider!=null) {
			return true;
		}
		return false;
	}

	public String getValidatorXml() {
		return this.validators_xml;
	}

	public void setValidatorXml(String validator_xml) {
		if (log.isDebugEnabled())
			log.debug("set validator xml "+validator_xml);
		// The file is only stored here. It takes effect when afterPropertiesSet builds the
		// factory.
		this.validators_xml = validator_xml;
	}

	public void setValidationRulesXml(String validation_rules_xml) {
		
		if (log.isDebugEnabled())
			log.debug("set validation rules xml "+validation_rules_xml);
		validationRulesXMLs = new LinkedList();
		// The value is split on commas only and the tokens are not trimmed, so "a.xml, b.xml"
		// yields " b.xml". Empty tokens are dropped, so "a.xml,,b.xml" yields two files. Each call
		// replaces the previous list.
		StringTokenizer validRulesXml = new StringTokenizer(validation_rules_xml,",");
		while (validRulesXml.hasMoreTokens()) {
			String file = validRulesXml.nextToken();
			validationRulesXMLs.add(file);
		}
	}

	/**
	 *
	 * @return reference data which should be setted
	 * in the bean command object
	 */
	public ReferenceDataProvider getReferenceDataProvider () {
		return refDataProvider;
	}

	public void setReferenceDataProvider (ReferenceDataProvider refDataProvider) {
		if (log.isDebugEnabled())
			log.debug("set reference data provider ["+refDataProvider+"]");

		this.refDataProvider = refDataProvider;
	}
}
