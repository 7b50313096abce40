/*
 * Linked list of XAttribute entries, which the parser fills with name and value pairs from a
 * validator element's extra attributes.
 */
package soldelix.openshop.validation.element;

import java.util.LinkedList;

public class XAttributeCollection extends LinkedList {
	public void addXAttribute(XAttribute xAttribute){
		add(xAttribute);
	}
	
	public XAttribute getFirstXAttribute(){
		return (XAttribute) getFirst();
	}
	
	public XAttribute getLastXAttribute(){
		return (XAttribute) getLast();
	}
	
	public XAttribute getXAttribute(int i){
		return (XAttribute) get(i);
	}
}
