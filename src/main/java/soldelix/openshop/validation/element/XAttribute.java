package soldelix.openshop.validation.element;

/**
 * One further attribute of a validator element, set as a bean property on the validator.
 */
public class XAttribute {
	private String name;
	private String value;
	
	public void setName(String name){
		this.name = name;
	}
	
	public String getName(){
		return name;
	}
	
	public void setValue(String value){
		this.value = value;
	}
	
	public String getValue(){
		return value;
	}
}
