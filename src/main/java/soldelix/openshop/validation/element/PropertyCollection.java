/*
 * Linked list of Property objects, with typed accessors and a lookup by property id.
 */
package soldelix.openshop.validation.element;

import java.util.LinkedList;
import java.util.ListIterator;

public class PropertyCollection extends LinkedList {
	public void addProperty(Property property){
		add(property);
	}
	
	public Property getFirstProperty(){
		return (Property) getFirst();
	}
	
	public Property getLastProperty(){
		return (Property) getLast();
	}
	
	public Property getProperty(int i){
		return (Property) get(i);
	}
	
	/**
	 * Overloads LinkedList.contains and returns the index of the first property with this id, or
	 * -1. The nextIndex() value is one past the element just returned, so a match on the third
	 * element gives 3-1=2.
	 */
	public int contains(String propertyId){
		Property property = null;
		for (ListIterator iter = listIterator(); iter.hasNext();){
			property = (Property) iter.next();
			if (property.equalsId(propertyId)){
				return (iter.nextIndex()-1);
			}
		}
		return -1;
	}
}
