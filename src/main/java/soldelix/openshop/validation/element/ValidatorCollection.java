/*
 * Linked list of ValidatorElement objects with typed accessors. As with LinkedList, the first and
 * last accessors throw NoSuchElementException when the list is empty.
 */
package soldelix.openshop.validation.element;

import java.util.LinkedList;

public class ValidatorCollection extends LinkedList {
	public void addValidatorElement(ValidatorElement validator){
		add(validator);
	}
	
	public ValidatorElement getFirstValidatorElement(){
		return (ValidatorElement) getFirst();
	}
	
	public ValidatorElement getLastValidatorElement(){
		return (ValidatorElement) getLast();
	}
	
	public ValidatorElement getValidatorElement(int i){
		return (ValidatorElement) get(i);
	}
}
