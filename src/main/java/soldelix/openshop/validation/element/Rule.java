/*
 * Holds the bean command that a set of properties belongs to, plus a cursor over those properties
 * that setPropertyCollection and resetIterator restart.
 */
package soldelix.openshop.validation.element;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class Rule {
	private String beanCommand;
	private PropertyCollection propCollection;
	/**
	 * Stays null until setPropertyCollection runs, so a collection must be set before
	 * hasNextProperty or getNextProperty is called.
	 */
	protected Iterator iterator;

	public void setBeanCommand(String beanCmd){
		beanCommand = beanCmd;
	}
	
	public String getBeanCommand(){
		return beanCommand;
	}
	
	public void setPropertyCollection(PropertyCollection propCollect){
		propCollection = propCollect;
		resetIterator();
	}
	
	public PropertyCollection getPropertyCollection(){
		return propCollection;
	}
		
	/**
	 * Throws NoSuchElementException once every property has been returned.
	 */
	public Property getNextProperty() throws NoSuchElementException {
		return (Property) iterator.next();
	}
	
	public boolean hasNextProperty(){
		if (iterator.hasNext()){
			return true;
		}else{
			return false;
		}
	}
	
	public void resetIterator(){
		// The cursor has to be restarted after the list changes, because a LinkedList iterator
		// fails on its next call after such a change.
		iterator = propCollection.listIterator();
	}
}
