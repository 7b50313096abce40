package soldelix.openshop.validation.validator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.validation.Errors;

/**
 * 	For providing date validation. Date can be java.util.Date
 * 	instance or a String as a pattern specified by user.
 * 	Date can also be given a lower/upper boundary.
 */

public class DateValidator implements ValidatorInterface {

	protected static final Log log = LogFactory.getLog(DateValidator.class);

	private static final String DEFAULT_DATE_PATTERN = "d.M.yyyy";
	private String pattern = DEFAULT_DATE_PATTERN;
	private String before;
	private String after;
	private Date beforeDate = null;
	private Date afterDate = null;


	//--------------------------------------------------------------------------
	//  interface methods
	//--------------------------------------------------------------------------

	/**
	 *  Validates if the object to be validated is a legal date.
	 *  Date can be either an instance of java.util.Date class or
	 *  String (pattern specified by user).
	 * 	See validation_rules.xml how to declare the pattern.
	 */
	public void progressValidation(Object obj, Errors errors, String fieldName,
				String msgCode, String defaultMsg) {

		if (log.isDebugEnabled()) {
			log.debug(this.getClass().getName()
						+ " ********** is called to validate the property "
						+ fieldName);
		}

		// A new formatter is built on each call from the current pattern. The pattern is reset to
		// d.M.yyyy at the end of the call.
		SimpleDateFormat datePattern = new SimpleDateFormat(pattern);

		if (before != null) {
			try {
				// The boundaries are parsed while the formatter is still lenient. Strict parsing
				// is switched on only for String values below.
				beforeDate = datePattern.parse(before);
			} catch (ParseException e) {
				log.error("couldn't parse before date. check validation_rules.xml");
			}
		}

		if (after != null) {
			try {
				afterDate = datePattern.parse(after);
			} catch (ParseException e) {
				log.error("couldn't parse after date. check validation_rules.xml");
			}
		}

		if (obj instanceof Date) {
			if (log.isDebugEnabled()) {
				log.debug("object is a instance of Date");
			}

			Date date = (Date) obj;

			if (!checkDateRange(date)) {
				log.error("date is not in the range defined in the validation_rules.xml");
				errors.rejectValue(fieldName, msgCode, defaultMsg);
			}

		} else if (obj instanceof String) {
			if (log.isDebugEnabled()) {
				log.debug("object is an instance of String");
			}

			try {
				// Strict parsing rejects values like 31.2.2005 under d.M.yyyy instead of rolling
				// them over to 3.3.2005.
				datePattern.setLenient(false);
				Date date = datePattern.parse(obj.toString());
				if (!checkDateRange(date)) {
					log.error("date is not in the range defined in the validation_rules.xml");
					errors.rejectValue(fieldName, msgCode, defaultMsg);
				}
			} catch (ParseException e) {
				errors.rejectValue(fieldName, msgCode, defaultMsg);
				log.error("content ("
							+ obj.toString()
							+ ") of the property "
							+ fieldName
							+ " is invalid. error message: "
							+ msgCode);
			}

		} else {
			errors.rejectValue(fieldName, msgCode, defaultMsg);
			log.error("couldn't validate " + obj + " in "
						+ getClass() + ". please use Date or String");
		}

		// reset
		pattern = DEFAULT_DATE_PATTERN;
		// The pattern, both boundary strings and the dates parsed from them are cleared after every
		// call. Values set through the setters therefore apply to one validation only and must be
		// set again before the next one.
		before = null;
		after = null;
		beforeDate = null;
		afterDate = null;

		if (log.isDebugEnabled()) {
			log.debug("VALIDATION ACCEPTED: content (" + obj
						+ ") of the property " + fieldName + " is valid");
		}
	}

	//--------------------------------------------------------------------------
	//  helper methods
	//--------------------------------------------------------------------------

	/**
	 * When the given Date can be parsed fine, then this checking method checkes,
	 * whether this date is between a lower and upper boundary. If one of these
	 * boundaries is missing, it is possible, that the date is then after a given
	 * lower or before a given upper date. 
	 *
	 * @param date is the data that has to be checked
	 */
	public boolean checkDateRange(Date date) {

		// no boundaries --> return true
		if (beforeDate == null && afterDate == null) {
			// With neither boundary set, every date that could be parsed is accepted.
			return true;

			// no after date
		} else if (beforeDate != null && afterDate == null) {
			// "before" is the lower bound and is exclusive. With before = 1.1.2000, the date
			// 1.1.2000 itself fails and 2.1.2000 passes.
			if (beforeDate.before(date)) {
				return true;
			}

			// no before date
		} else if (beforeDate == null && afterDate != null) {
			// "after" is the upper bound and is exclusive. The date must be strictly earlier than
			// afterDate.
			if (afterDate.after(date)) {
				return true;
			}
		} else {
			// With both boundaries set, the date must lie strictly between them. A date equal to
			// either boundary is rejected.
			if (beforeDate.before(date) && afterDate.after(date)) {
				return true;
			}
		}
		return false;
	}


	//--------------------------------------------------------------------------
	//  Getter- and setter-methods
	//--------------------------------------------------------------------------

	public void setPattern(String pattern) {

		this.pattern = pattern;
	}

	public String getPattern() {

		return pattern;
	}

	public String getBefore() {

		return before;
	}

	public void setBefore(String before) {

		this.before = before;
	}

	public String getAfter() {

		return after;
	}

	public void setAfter(String after) {

		this.after = after;
	}

	public void setExpression(String expression) {
	// Date validation does not need an expression string
	}

	public void getExpression(String expression) {
	// Date validation does not need an expression string
	}
}
