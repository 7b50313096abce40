/*
 * Caches reflected Method objects by class and property name. It keeps one BeanPropertyInfo per
 * Class in a map and hands each call on to it.
 */
package soldelix.openshop.validation.element;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import soldelix.openshop.validation.exception.NoSuchReflectedMethodException;

public class BeanPropertyCache {
	/**
	 * Keys are Class objects. Values hold that class's property-to-method entries.
	 */
	private Map beanPropertyInfoMap = new HashMap();
	
	public BeanPropertyCache(){
		
	}
	
	/**
	 * Returns the method that was stored before for this class and property, or null if there was
	 * none, because BeanPropertyInfo passes on the result of Map.put.
	 */
	public Method addPropertyMethod(Class clazz,String property,Method method){
		BeanPropertyInfo beanPropertyInfo = (BeanPropertyInfo) beanPropertyInfoMap.get(clazz);
		if (beanPropertyInfo == null){
			beanPropertyInfo = new BeanPropertyInfo();
		}
		Method returnMethod = beanPropertyInfo.addPropertyMethod(property,method);
		// Needed when the info was just created. For an existing entry it stores the same object
		// again.
		beanPropertyInfoMap.put(clazz,beanPropertyInfo);
		return returnMethod;
	}
	
	/**
	 * Throws NoSuchReflectedMethodException when the class has no entry, and, through
	 * BeanPropertyInfo, when the property is absent or mapped to null.
	 */
	public Method getPropertyMethod(Class clazz,String property){
		BeanPropertyInfo beanPropertyInfo = (BeanPropertyInfo) beanPropertyInfoMap.get(clazz);
		if (beanPropertyInfo == null){
			throw new NoSuchReflectedMethodException(
				"No such reflected method found in the map with key ["+property+"]");
		}
		return beanPropertyInfo.getPropertyMethod(property);
	}
	
	/**
	 * An unknown class gives false here instead of an exception.
	 */
	public boolean containsProperty(Class clazz,String property){
		BeanPropertyInfo beanPropertyInfo = (BeanPropertyInfo) beanPropertyInfoMap.get(clazz);
		if (beanPropertyInfo == null){
			return false;
		}
		return beanPropertyInfo.containsProperty(property);
	}
}
