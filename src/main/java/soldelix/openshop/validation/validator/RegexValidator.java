/*
 * Checks a string property against a regular expression and against optional exact, maximum and
 * minimum lengths, and rejects the property on the Spring Errors object when a check fails.
 * Settings come in through the setters before a call and are one-shot. Each length check and
 * subString clears its own setting once used, and progressValidation resets the pattern to
 * ALPHABET_REGEX, so they must be set again before every validation. The length checks see only
 * the slice chosen by subString, while the pattern sees the whole value.
 */
package soldelix.openshop.validation.validator;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.validation.Errors;

public class RegexValidator implements ValidatorInterface {

	private static final Log log = LogFactory.getLog(RegexValidator.class);
	
	/**
	 * Zero or more ASCII letters, whitespace characters or characters in the two listed Unicode
	 * ranges; the star lets the empty string match.
	 */
	public static final String ALPHABET_REGEX	= ( "([a-zA-Z\u00e0-\u017e\u00c0-\u017d\\s])*" );

	protected String regex 						= ALPHABET_REGEX;
	protected String length						= null;
	protected String maxLength					= null;
	protected String minLength					= null;
	protected String subString 					= null;
	/**
	 * Holds the text the length checks last saw, after subString has sliced it.
	 */
	protected String regexString				;
	
	
	public void progressValidation(Object object, Errors result, String propertyName, String errorMessage, String defaultMessage) {
		if ( log.isDebugEnabled() )
			log.debug(getClass().getName()+" ********** is called to validate the property "+propertyName);
		// Slicing happens before the try, so subString's own fallback to the whole string applies
		// if its setting is bad.
		regexString = subString(object.toString());
		try {
			Pattern pattern = Pattern.compile( regex );
			// The pattern is applied to the full value, not to the substring, and the value must
			// be a String. Every length check runs, so each clears its setting.
			Matcher matcher = pattern.matcher( (String)object );
			if ( !(matcher.matches() & 
					hasValidLength(regexString) & 
					hasValidMaxLength(regexString) & 
					hasValidMinLength(regexString)) ) {
				result.rejectValue(propertyName,errorMessage,defaultMessage);
			}
		} catch( PatternSyntaxException pse ) {
			// A bad pattern is only logged and the value is not rejected. This catch must come
			// before the IllegalArgumentException one, because PatternSyntaxException is a
			// subclass of it.
			log.error("the syntax of the regex expression is incorrect or incorrect character in regular expression. check validation_rules.xml");
		} catch (IllegalArgumentException iae ) {
			log.error("IllegalArgumentException in "+getClass(),iae);
		}
		// Restores the default pattern so that a regex set for one property does not carry over to
		// the next call.
		regex = ALPHABET_REGEX;
		if ( log.isDebugEnabled() ) 
		    log.debug("VALIDATION ACCEPTED: content ("+object.toString()+") of the property "+propertyName+" is valid");		
	}

	public boolean hasValidLength(String regexString) {
		try {
			// No setting means no constraint; the field is already null, so nothing is cleared.
			if ( length == null )
				return true;
			
			// An exact match is required: with length "5", "Hello" passes and "Hi" fails, and the
			// setting is cleared either way.
			if ( regexString.length() == Integer.parseInt(length) ) {
				length = null;
				return true;			
			}
			
			length = null;
			return false;
		} catch (NumberFormatException nfe) {
			// A non-numeric setting rejects the value instead of being ignored.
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
			
			// The bound is inclusive: maxLength "3" accepts "abc" but not "abcd".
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
			
			// The lower bound is inclusive: minLength "2" accepts "ab" but not "a".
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
	 * Takes a one-based start and a character count, separated by a comma or a period. For "2,3"
	 * on "abcdef", start becomes 1 and the end 1+3=4, which gives "bcd". Unparsable numbers or a
	 * range past the end fall back to the whole string and clear the setting.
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
			// Cleared before slicing, so the setting is used up even if substring throws.
			subString				  = null;
			return regexString.substring(start,length);		
		} catch (NumberFormatException nfe) {
			System.err.println(subString+" isn't a valid subString value. Check validation_rules.xml at attribute subString");
			nfe.printStackTrace();
		}catch (StringIndexOutOfBoundsException sioobe) {
			// Reports the one-based start and the count by undoing the adjustments made above.
			System.err.println("subString: start="+(start+1)+" and length="+(length-start)+" get string out of bounds exception. Check validation_rules.xml at attribute subString");
		}
		subString = null;
		return regexString;
	}

	public String getRegex() {
		return this.regex;
	}

	public void setRegex(String regex) {
		this.regex = regex;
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
	
}
