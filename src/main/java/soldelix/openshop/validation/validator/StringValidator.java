/*
 * Checks a string property against optional exact, maximum and minimum lengths and, when enabled,
 * against a fixed letters-and-whitespace pattern, and rejects it on the Spring Errors object if a
 * check fails. All checks look at the slice chosen by subString. Each setting is one-shot: the
 * length checks and subString clear their own fields once used, and progressValidation switches
 * useRegex back off, so a caller must set them again before each validation.
 */
package soldelix.openshop.validation.validator;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.validation.Errors;

public class StringValidator implements ValidatorInterface {

	private static final Log log = LogFactory.getLog(StringValidator.class);
	
	private static final String ALPHABET_REGEX	= ( "([a-zA-Z\u00e0-\u017e\u00c0-\u017d\\s])*" );

	/**
	 * Holds the text under check after each call; the first call overwrites the initial value.
	 */
	private String regexString 					= ALPHABET_REGEX;
	/**
	 * Off by default; the pattern is checked only when the setter turns this on for the next call.
	 */
	private boolean useRegex 					= false;
	private String length						= null;
	private String maxLength					= null;
	private String minLength					= null;
	private String subString 					= null;

	
	public void progressValidation(Object object, Errors result, String propertyName, String errorMessage, String defaultMessage) {
		if ( log.isDebugEnabled() )
			log.debug(getClass().getName()+" ********** is called to validate the property "+propertyName);
		// Unlike RegexValidator, both the pattern and the lengths are applied to the sliced text.
		regexString = subString(object.toString());
		Pattern pattern = Pattern.compile(ALPHABET_REGEX);
		Matcher matcher = pattern.matcher(regexString);
		// Every length check runs, so each clears its setting.
		if ( (!matcher.matches() && useRegex) | !(hasValidLength(regexString) & hasValidMaxLength(regexString) & hasValidMinLength(regexString))) {
			// Reached when useRegex is on and the pattern fails, or when a length check fails. The
			// single | still lets the length checks run and clear their settings.
			result.rejectValue(propertyName,errorMessage,defaultMessage);
		}
		// Turns the pattern check off again, so it applies only to the call it was set for.
		useRegex = false;
		if ( log.isDebugEnabled() ) 
		    log.debug("VALIDATION ACCEPTED: content ("+object.toString()+") of the property "+propertyName+" is valid");			
	}

	public boolean hasValidLength(String regexString) {
		try {
			if ( length == null )
				return true;
			
			// An exact length is required: with length "4", only four-character text passes.
			if ( regexString.length() == Integer.parseInt(length) ) {
				length = null;
				return true;			
			}
			
			length = null;
			return false;
		} catch (NumberFormatException nfe) {
			// A non-numeric setting rejects the value.
			System.err.println(length+" isn't a valid length value. Check validation_rules.xml at attribute length");
			nfe.printStackTrace();
			length = null;
			return false;
		}
	}
	
	public boolean hasValidMaxLength(String regexString) {
		try {
			if ( maxLength == null )
				return true;
			
			// The bound is inclusive: with maxLength "10", a ten-character slice passes.
			if ( regexString.length() <= Integer.parseInt(maxLength) ) {
				maxLength = null;
				return true;			
			}
			
			maxLength = null;
			return false;
		} catch (NumberFormatException nfe) {
			System.err.println(maxLength+" isn't a valid maxLength value. Check validation_rules.xml at attribute maxLength");
			nfe.printStackTrace();
			maxLength = null;
			return false;
		}
	}	
	
	public boolean hasValidMinLength(String regexString) {
		try {
			if ( minLength == null )
				return true;
			
			// The lower bound is inclusive: minLength "0" accepts any text, including the empty
			// string.
			if ( regexString.length() >= Integer.parseInt(minLength) ) {
				minLength = null;
				return true;			
			}
			
			minLength = null;
			return false;
		} catch (NumberFormatException nfe) {
			System.err.println(minLength+" isn't a valid minLength value. Check validation_rules.xml at attribute minLength");
			nfe.printStackTrace();
			minLength = null;
			return false;
		}
	}		

	/**
	 * Uses the same "start,count" format as RegexValidator, with a one-based start followed by the
	 * count. For "1.2" on "xyz" the result is "xy". Bad numbers or a range past the end return the
	 * whole text.
	 */
	public String subString(String regexString) throws NumberFormatException {
		int start = 1;
		int length = regexString.length();
		try {
			if ( subString == null )
				return regexString;
			
			StringTokenizer token     = new StringTokenizer(subString,",.");
			start					  = Integer.parseInt(token.nextToken())-1;
			length                    = start + Integer.parseInt(token.nextToken());			
			subString				  = null;
			return regexString.substring(start,length);		
		} catch (NumberFormatException nfe) {
			System.err.println(subString+" isn't a valid subString value. Check validation_rules.xml at attribute subString");
			nfe.printStackTrace();
		}catch (StringIndexOutOfBoundsException sioobe) {
			System.err.println("subString: start="+(start+1)+" and length="+(length-start)+" get string out of bounds exception. Check validation_rules.xml at attribute subString");
		}
		subString = null;
		return regexString;
	}

	public String getLength() {
		return this.length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getMaxLength() {
		return this.maxLength;
	}

	public void setMaxLength(String maxLength) {
		this.maxLength = maxLength;
	}

	public String getMinLength() {
		return this.minLength;
	}

	public void setMinLength(String minLength) {
		this.minLength = minLength;
	}
	
	public String getSubString() {
		return this.subString;
	}

	public void setSubString(String subString) {
		this.subString = subString;
	}

	public String getUseRegex() {
		// Reports the flag as the text "true" or "false", matching what the setter accepts.
		if (!useRegex) {
			return "false";
		}
		return "true";
	}
	
	public void setUseRegex(String useRegex) {
		// Only the exact strings "false" and "0" turn checking off; anything else, such as "no" or
		// "False", turns it on.
		if (!useRegex.equals("false") && !useRegex.equals("0")) {
			this.useRegex = true;
		}else{
			this.useRegex = false;
		}
	}
}
