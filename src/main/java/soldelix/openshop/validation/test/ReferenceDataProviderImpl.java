package soldelix.openshop.validation.test;

import java.util.HashMap;
import java.util.Map;

import soldelix.openshop.validation.ReferenceDataProvider;

/**
 * 	The ReferenceDataProviderImpl class is an implementation of the 
 * 	ReferenceDataProvider interface. Its reference data can be put into
 * 	an ExpressionValidator object.
 */

public class ReferenceDataProviderImpl implements ReferenceDataProvider {

	/**
	 * referenceData() returns this same map rather than a copy, so any change a caller makes is
	 * seen by every later caller.
	 */
	Map map = new HashMap();


	public ReferenceDataProviderImpl() {
	
		// Each key is the name an OGNL expression uses for its value. The values are boxed objects
		// because a raw Map cannot hold primitives.
		map.put("weight", new Integer(149));
		map.put("height", new Integer(229));
		map.put("position", "center");
		map.put("age", new Integer(21));
		// The arguments are in constructor order, giving assists 350, rebound 2 and points 3. An
		// expression such as statistic.points therefore reads 3.
		map.put("statistic", new Statistic(350, 2, 3));
		map.put("actualValue", new Long(0));
		map.put("startValue", new Long(0));
	}
	
	
	//--------------------------------------------------------------------------
	//  Getter- and setter-methods
	//--------------------------------------------------------------------------

	/**
	 * Method for returning a Map. You can add a number of key/object pairs
	 * to this Map; the keys are the strings that you use in the OGNL expression 
	 * instead of the class variable names. The second entry that is added by
	 * the Map.put() method contains the corresponding object (value).
	 *
	 * @return the Map that has been filled with the value objects represented by
	 * it keys
	 * @see soldelix.openshop.validation.ReferenceDataProvider#referenceData()
	 */
	public Map referenceData() {

		return map;
	}
}
