/*
 * Pairs a property id with the collection of validator entries that apply to it.
 */
package soldelix.openshop.validation.element;

public class Property {
	private String id;
	private ValidatorCollection validCollection;
	
	public void setPropertyId(String id){
		this.id = id;
	}
	
	public String getPropertyId(){
		return id;
	}
	
	public void setValidatorElementCollection(ValidatorCollection validCollect){
		validCollection = validCollect;
	}
	
	public ValidatorCollection getValidatorElementCollection(){
		return validCollection;
	}
	
	/**
	 * PropertyCollection.contains uses this to find properties by id.
	 */
	public boolean equalsId(String id){
		return this.id.equals(id);
	}
}
