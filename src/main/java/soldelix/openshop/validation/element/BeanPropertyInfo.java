/*
 * Maps property names to reflected Method objects for one bean, with an optional bean name that
 * BeanPropertyCache never sets.
 */
package soldelix.openshop.validation.element;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import soldelix.openshop.validation.exception.NoSuchReflectedMethodException;

public class BeanPropertyInfo {
	private String beanName;
	private Map propertyMethodMap = new HashMap();
	
	public BeanPropertyInfo() {
		super();
	}

	/**
	 * @return Returns the beanName.
	 */
	public String getBeanName() {
		return beanName;
	}

	/**
	 * @param beanName The beanName to set.
	 */
	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}
	
	/**
	 * Replaces any method already stored under the same name and returns the one replaced, or
	 * null.
	 */
	public Method addPropertyMethod(String property,Method method){
		return (Method) propertyMethodMap.put(property,method);
	}
	
	/**
	 * A property stored with a null method throws here, even though containsProperty reports it as
	 * present.
	 */
	public Method getPropertyMethod(String property){
		Method method = (Method) propertyMethodMap.get(property);
		if (method == null){
			throw new NoSuchReflectedMethodException(
				"No such reflected method found in the map with key ["+property+"]");
		}
		return method;
	}
	
	public boolean containsProperty(String property){
		return propertyMethodMap.containsKey(property);
	}
}
