/*
 * Unchecked exception for a missing validator, with a default message when it is built without
 * arguments.
 */
package soldelix.openshop.validation.exception;

public class NoSuchValidatorException extends RuntimeException {
	public NoSuchValidatorException(){
		super("no such validator found");
	}
	
	public NoSuchValidatorException(String message){
		super(message);
	}
	
	public NoSuchValidatorException(Throwable cause){
		super(cause);
	}
	
	public NoSuchValidatorException(String message, Throwable cause){
		super(message,cause);
	}
}
