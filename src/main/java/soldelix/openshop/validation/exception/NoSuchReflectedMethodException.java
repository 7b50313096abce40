/*
 * Unchecked exception that BeanPropertyInfo and BeanPropertyCache throw when no method is stored
 * for the class or property asked for. The no-argument form supplies a default message.
 */
package soldelix.openshop.validation.exception;

public class NoSuchReflectedMethodException extends RuntimeException  {
	public NoSuchReflectedMethodException(){
		super("No such reflected method found in the map.");
	}
	
	public NoSuchReflectedMethodException(String message){
		super(message);
	}
	
	public NoSuchReflectedMethodException(Throwable cause){
		super(cause);
	}
	
	public NoSuchReflectedMethodException(String message,Throwable cause){
		super(message,cause);
	}
}
