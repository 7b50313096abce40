/*
 * Describes one validator applied to a property: its id, its message code, its default message,
 * any further attributes as an XAttributeCollection, and an optional expression text.
 */
package soldelix.openshop.validation.element;

public class ValidatorElement {
	private String id;
	private String code;
	private String defaultMessage;
	/**
	 * Stays null unless the parser finds an expression element inside the validator element.
	 */
	private String expressionString = null;
	/**
	 * The parser fills this with the validator element's attributes other than id, msg-code and
	 * msg-default.
	 */
	private XAttributeCollection xAttrCollection;
	
	public void setValidatorElementId(String validatorId){
		id = validatorId;
	}
	
	public String getValidatorElementId(){
		return id;
	}
	
	public void setMessageCode(String code){
		this.code = code;
	}
	
	public String getMessageCode(){
		return code;
	}
	
	public void setDefaultMessage(String defaultMessage){
		this.defaultMessage = defaultMessage;
	}
	
	public String getDefaultMessage(){
		return defaultMessage;
	}
	
	public XAttributeCollection getXAttributeCollection(){
		return xAttrCollection;
	}
	
	public void setXAttributeCollection(XAttributeCollection xAttrCollection){
		this.xAttrCollection = xAttrCollection;
	}

	/**
	 * @return Returns the expressionString.
	 */
	public String getExpressionString() {
		return expressionString;
	}

	/**
	 * @param expressionString The expressionString to set.
	 */
	public void setExpressionString(String expressionString) {
		this.expressionString = expressionString;
	}
}
