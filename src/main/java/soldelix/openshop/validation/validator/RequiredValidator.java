/*
 * Rejects a property whose string form is empty or consists only of space characters.
 */
package soldelix.openshop.validation.validator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.validation.Errors;

public class RequiredValidator implements ValidatorInterface {

	private static final Log log = LogFactory.getLog(RequiredValidator.class);	

	public void progressValidation(Object object, Errors result, String propertyName, String errorMessage, String defaultMessage) {
		if ( log.isDebugEnabled() )
			log.debug(getClass().getName()+" ********** is called to validate the property "+propertyName);
		// The value must be non-null, because toString is called on it.
		if ( onlyBlanks(object.toString()) ) {
			log.error("content ("+object.toString()+") of the property "+propertyName+" is invalid. error message: "+errorMessage);
			result.rejectValue(propertyName,errorMessage,defaultMessage);
		}
		if ( log.isDebugEnabled() ) 
		    log.debug("VALIDATION ACCEPTED: content ("+object.toString()+") of the property "+propertyName+" is valid");
	}
	
	public boolean onlyBlanks(String testString) {
		// Only the space character is stripped, so a value made of a tab or a newline still counts
		// as filled in.
		if ( testString.replaceAll(" ", "").equals("") )
			return true;
		return false;
	}

}
