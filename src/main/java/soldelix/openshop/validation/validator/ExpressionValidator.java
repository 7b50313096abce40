package soldelix.openshop.validation.validator;

import java.util.HashMap;
import java.util.Map;

import ognl.Ognl;
import ognl.OgnlException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.validation.Errors;

/**
 * <p> Do an expression test. The configured OGNL expression is evaluated
 * 	against an internal context map, which holds the command object and any
 * 	reference data. If the expression evaluates to false, the property is
 * 	rejected.</p>
 */

public class ExpressionValidator implements ValidatorInterface {

	private static final Log log = 
			LogFactory.getLog(
			ExpressionValidator.class);

	/**
	 * 	Object that contains the compiled OGNL expression. The expression string 
	 *  is compiled and the expression object is cached.
	 */
	private Object expression;

	/**
	 * 	Map that contains all the OGNL expression objects.
	 */
	private static Map expressionMap = null;

	/**
	 * 	The ExpressionValidator object has an internal Map for reference data.
	 * 	You use this Map in the OGNL expression instead of the variable/property
	 * 	name. 
	 */
	private Map context = new HashMap();


	/**
	 * Constructor for ExpressionValidator. The expression map is created,
	 * if no map object exists.
	 */
	public ExpressionValidator() {

		// The cache is static. The first constructor call creates it, and every later instance
		// reuses the same map.
		if (expressionMap == null) {
			expressionMap = new HashMap();
		}
	}

	//--------------------------------------------------------------------------
	//  interface methods
	//--------------------------------------------------------------------------

	/**
	 *  Validates if the object matches the condition of the OGNL expression.
	 *
	 * 	@param obj is the content object that has to be validated.
	 * 	@param errors is the objects, which the errors are written into
	 * 	@param fieldName is name of the attribute where the content is
	 * 			held in. This is for error message.
	 * 	@param msgCode is key for retrieving the error message in the properties
	 * 			file.
	 * 	@param defaultMsg is a default message that is displayed if no message
	 * 			is available for the err-Tag.
	 */
	public void progressValidation(Object obj, Errors errors, String fieldName,
			String msgCode, String defaultMsg) {

		if (log.isDebugEnabled()) {
			log.debug(this.getClass().getName()
					+ " ********** is called to validate the property "
					+ fieldName);

			log.debug("The OGNL expression is: " + expression);
		}

		// The context map serves as both the OGNL context and the root. Names in it resolve as
		// root properties, so with the reference data loaded, "age > 18" reads 21 and yields true.
		try {
			// Evaluate the property with the expression
			Boolean result = (Boolean) 
					Ognl.getValue(expression, 
					// contains the reference data map
					Ognl.createDefaultContext(context), 
					// the context map also serves as root object
					context,
					// class boolean is needed
					Boolean.class);

			// possible validation error
			if (!result.booleanValue()) {
				log.error("content ("
						+ obj.toString()
						+ ") of the property "
						+ fieldName
						+ " is invalid. error message: "
						+ msgCode);
				errors.rejectValue(fieldName, msgCode, defaultMsg);
			}

		} catch (OgnlException oe) {
			// An expression that fails to evaluate is logged, and the field is rejected.
			log.error("ognl syntax error: ", oe);
			errors.rejectValue(fieldName, msgCode, defaultMsg);
		}

		if (log.isDebugEnabled()) {
			log.debug("VALIDATION ACCEPTED: content ("
					+ obj.toString()
					+ ") of the property "
					+ fieldName
					+ " is valid");
		}
	}

	//--------------------------------------------------------------------------
	//  optional methods
	//--------------------------------------------------------------------------

	/**
	 * This method is to initialize a ExpressionValidator object. The expression
	 * string is compiled and the command object is put into the context under
	 * the given bean name.
	 *
	 * @param expressionString is the OGNL expression you can use in the
	 * 			"exp"-Tag of your validation configuration
	 * @param beanName is the name the command object is known by in the
	 * 			OGNL expression
	 * @param beanCommand is the command object, on whose property this
	 * 			ExpressionValidator object applies the expression
	 */
	public void setOgnlProperties(String expressionString, 
								String beanName, 
								Object beanCommand) {

		// If compiling fails, the error is only logged and expression keeps its earlier value,
		// which is null on a new instance.
		this.setExpressionString(expressionString);

		// The bean and the reference data share one map. For the same key, whichever of this
		// method and putReferenceDataMap runs last wins.
		context.put(beanName, beanCommand);

		// setting the context values up
	    Ognl.createDefaultContext(context);
	}


	//--------------------------------------------------------------------------
	//  getter- and setter-methods
	//--------------------------------------------------------------------------
	/**
	 * @return the compiled OGNL expression for doing an evaluation
	 */
	public Object getExpression() {

		return expression;
	}

	/**
	 * @param expression is a expression OGNL can parse for evaluation. The
	 * 		expression string is compiled and the expression object is inserted
	 * 		into the expression variable. The expression string originates
	 * 		from the "exp"-tag in the XML validation rule configuration file.
	 */
	public void setExpressionString(String expression) {

		try {
			this.expression = compile(expression);
		} catch (OgnlException oe) {
			log.error(oe.getMessage());
		}
	}

	/**
	 * And the OGNL expression is complied.<br>
	 * If there is an exsiting OGNL expression instance this method takes the
	 * existing instance and doesn't make a new compilation task. OGNL expression
	 * instances will be stored in the expression map. The map is representing the
	 * compilation cache of the ExpressionValidator. So each ExpressionValidator
	 * instance makes use of this cache for OGNL expressions.
	 *
	 * @param expression string that is compiled
	 */
	public Object compile(String expression) throws OgnlException {

		try {
			// A null string skips the cache and reaches the final throw, whose message names
			// [null].
			if (expression != null) {
				// The cache is keyed by the exact string, so "a>1" and "a > 1" are parsed and
				// stored separately.
				if (expressionMap.containsKey(expression)) {

					if (log.isDebugEnabled()) {
						log.debug("expression has been found in the expression map");
					}

					return expressionMap.get(expression);
				}

				Object expr = Ognl.parseExpression(expression);
				expressionMap.put(expression, expr);

				if (log.isDebugEnabled()) {
					log.debug("new expression is created and put into the expression map");
				}
				return expr;
			}
		} catch (OgnlException oe) {
			// The parse error is logged here. The new exception thrown below carries only the
			// expression string, not the original cause.
			log.error("ognl expression parse exception: ", oe);
		}

		throw new OgnlException("can't create ognl expression of " +
				"the expression string [" + expression + "]");
	}

	/**
	 * This method puts reference data you provide using a ReferenceDataProvider
	 * object for validating the expression of the ExpressionValidator object
	 * it's called on.
	 *
	 * @param referenceDataMap are all the data you can use within
	 * 			the OGNL expression
	 */
	public void putReferenceDataMap(Map referenceDataMap) {

		// Keys already in the context are replaced. The context is never cleared, so entries build
		// up across calls on the same instance.
		context.putAll(referenceDataMap);
	}
}
