package soldelix.openshop.validation.exception;

/**
 * Checked; thrown when the rule collection holds no rule for a bean command.
 */
public class NoSuchRuleException extends Exception {
	public NoSuchRuleException(String message){
		super(message);
	}
}
