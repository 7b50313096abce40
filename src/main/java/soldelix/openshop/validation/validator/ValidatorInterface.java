/*
 * Single method that validators implement to check one property value and record rejections in
 * Errors.
 */
package soldelix.openshop.validation.validator;

import org.springframework.validation.Errors;

public interface ValidatorInterface {
	
	public void progressValidation(Object object, Errors result, String propertyName, String errorMessage, String defaultMessage);

}
