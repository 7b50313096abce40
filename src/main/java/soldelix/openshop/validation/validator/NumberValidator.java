package soldelix.openshop.validation.validator;

import java.math.BigDecimal;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.validation.Errors;

/**
 * Checks a Number against optional min and max bounds held as strings. Each check clears its own
 * bound, so both must be set again before every validation.
 */
public class NumberValidator implements ValidatorInterface {

	private static final Log log = LogFactory.getLog(NumberValidator.class);
	
	protected String numberString;
	protected String min;
	protected String max;
	protected String decimalMarker =".";
	
	/**
	 * The object must be a Number or null; any other type fails the cast below. A null is accepted
	 * without bounds and rejected when a bound is set. The type branches only log.
	 */
	public void progressValidation(Object object, Errors result, String propertyName, String errorMessage, String defaultMessage) {
		if ( log.isDebugEnabled() )
			log.debug(getClass().getName()+" ********** is called to validate the property "+propertyName);
		try {
		    
		    if ( object instanceof Byte ) {
		    	if ( log.isDebugEnabled() )
		    		log.debug(" ***************** instance of Byte ***************** ");
		    } else if ( object instanceof Double ) {
		    	if ( log.isDebugEnabled() )
		    		log.debug(" ***************** instance of Double ***************** ");
		    } else if ( object instanceof Integer ) {
		    	if ( log.isDebugEnabled() )
		    		log.debug(" ***************** instance of Integer ***************** ");
		    } else if ( object instanceof Long ) {
		    	if ( log.isDebugEnabled() )
		    		log.debug(" ***************** instance of Long ***************** ");
		    } else if ( object instanceof Float ) {
		    	if ( log.isDebugEnabled() )
		    		log.debug(" ***************** instance of Float ***************** ");
		    } else if ( object instanceof Short ) {
		    	if ( log.isDebugEnabled() )
		    		log.debug(" ***************** instance of Short ***************** ");
		    } else {
		    	log.error(" ***************** no known Number ***************** ("+object+")");
		    }
		    
			Number numberValue = (Number)object;
			// A bound that cannot be parsed in the value's own type, or that changes when parsed,
			// makes the check return false, so the value is rejected. Both checks always run, so
			// both bounds are cleared.
			if ( ! (hasValidMin(numberValue) & hasValidMax(numberValue)) ) {
				log.error("content ("+object+") of the property "+propertyName+" is invalid. error message: "+errorMessage);
				result.rejectValue(propertyName,errorMessage,defaultMessage);
			}				
			if ( log.isDebugEnabled() ) 
			    log.debug("VALIDATION ACCEPTED: content ("+object+") of the property "+propertyName+" is valid");
		} catch (NumberFormatException nfe) {
			log.error("content ("+object+") of the property "+propertyName+" is invalid. error message: "+errorMessage, nfe);
			result.rejectValue(propertyName,errorMessage,defaultMessage);
		}
		if ( log.isDebugEnabled() ) 
		    log.debug("VALIDATION ACCEPTED: content ("+object+") of the property "+propertyName+" is valid");
	}

	
	/**
	 * Compares the max value with the given number value. 
	 * The max value must be representable in the type of the 
	 * given number value without loss of accuracy.
	 * 
	 * 
	 * @param numberValue	the number value
	 * @return				true if the number value has a smaller or same value
	 */
	public boolean hasValidMax(Number numberValue) throws NumberFormatException {
		try {
		    // A null max means there is no upper bound, and the method returns true.
		    if ( max != null ) {
				if ( numberValue instanceof Byte ) {
				    Byte maxByte = Byte.valueOf(max);
					// The bound must keep its length after parsing in the value's type. For an
					// Integer, max "007" parses to 7; "7" is shorter than "007", so the check
					// fails. Double and Float compare the parsed value with the bound as decimals
					// instead, since their toString may switch to scientific notation ("1.0E7").
					if ( maxByte.toString().length() < max.length() )
						throw new NumberFormatException("Loss of accurary");
					else if ( numberValue.byteValue() > Byte.parseByte(max) ) {
					    max = null;
				     	return false;
				    }
				} else if ( numberValue instanceof Double ) {
				    Double maxDouble = Double.valueOf(max);
				    if ( new BigDecimal(maxDouble.toString()).compareTo(new BigDecimal(max)) != 0 )
						throw new NumberFormatException("Loss of accurary");				    
					else if (!(numberValue.doubleValue() <= Double.parseDouble(max) ))	{
					    max = null;
						return false;					    
				    }
				} else if ( numberValue instanceof Float ) {
				    Float maxFloat = Float.valueOf(max);
				    if ( new BigDecimal(maxFloat.toString()).compareTo(new BigDecimal(max)) != 0 )
						throw new NumberFormatException("Loss of accurary");				    
					else if ( !(numberValue.floatValue() <= Float.parseFloat(max)) ) {
					    max = null;
						return false;
				    }
				} else if ( numberValue instanceof Integer ) {
				    Integer maxInteger = Integer.valueOf(max);
				    if ( maxInteger.toString().length() < max.length() )
						throw new NumberFormatException("Loss of accurary");				    
					else if ( numberValue.intValue() > Integer.parseInt(max) ) {
					    max = null;
						return false;
				    }
				} else if ( numberValue instanceof Long ) {
				    Long maxLong = Long.valueOf(max);
				    if ( maxLong.toString().length() < max.length() )
						throw new NumberFormatException("Loss of accurary");	
					else if ( numberValue.longValue() > Long.parseLong(max) ) {
					    max = null;
						return false;
				    }
				} else if ( numberValue instanceof Short ) {
				    Short maxShort = Short.valueOf(max);
				    if ( maxShort.toString().length() < max.length() )
						throw new NumberFormatException("Loss of accurary");				    
					else if ( numberValue.shortValue() > Short.parseShort(max) ) {
					    max = null;
						return false;
				    }
				} else {
					// A bound set for any other Number subtype always makes the check fail.
					throw new NumberFormatException("no sublass of "+Number.class.getClass()+" or not implemented in "+this.getClass());
				}
			}	
		    // max is cleared on every exit path, including the failure returns above.
		    max = null;		    
		} catch (NumberFormatException nfe) {
			if (log.isDebugEnabled()) log.debug("catched NumberFormatException in "+this.getClass()+".hasValidMax(Number value)", nfe);
		    max = null;
			return false;
		}
		max = null;
		return true;
	}	
	
	
	/**
	 * Compares the min value with the given number value. 
	 * The min value must be representable in the type of the 
	 * given number value without loss of accuracy.
	 * 
	 * @param numberValue	the number value
	 * @return				true if the number value has a bigger or same value
	 */
	public boolean hasValidMin(Number numberValue) throws NumberFormatException {
		try {
		    if ( min != null ) {
				if ( numberValue instanceof Byte ) {
				    Byte minByte = Byte.valueOf(min);
					if ( minByte.toString().length() < min.length() ) 
						throw new NumberFormatException("Loss of accurary");
					else if ( numberValue.byteValue() < Byte.parseByte(min)) {
					    min = null;
						return false;
				    }
				} else if ( numberValue instanceof Double ) {
				    Double minDouble = Double.valueOf(min);
				    if ( new BigDecimal(minDouble.toString()).compareTo(new BigDecimal(min)) != 0 ) 
						throw new NumberFormatException("Loss of accurary");				    
					else if (!(numberValue.doubleValue() >= Double.parseDouble(min))) {
					    min = null;
						return false;
				    }
				} else if ( numberValue instanceof Float ) {
				    Float minFloat = Float.valueOf(min);
				    if ( new BigDecimal(minFloat.toString()).compareTo(new BigDecimal(min)) != 0 ) 
						throw new NumberFormatException("Loss of accurary");				    				    
					else if ( !(numberValue.floatValue() >= Float.parseFloat(min))) {
					    min = null;
						return false;
				    }
				} else if ( numberValue instanceof Integer ) {
				    Integer minInteger = Integer.valueOf(min);
					if ( minInteger.toString().length() < min.length() )
						throw new NumberFormatException("Loss of accurary");				    				    
					else if ( numberValue.intValue() < Integer.parseInt(min)) {
					    min = null;
						return false;
				    }
				} else if ( numberValue instanceof Long ) {
				    Long minLong = Long.valueOf(min);
				    if ( minLong.toString().length() < min.length() ) 
						throw new NumberFormatException("Loss of accurary");				    				    
					else if ( numberValue.longValue() < Long.parseLong(min) ) {
					    min = null;
						return false;
				    }
				} else if ( numberValue instanceof Short ) {
				    Short minShort = Short.valueOf(min);
				    if ( minShort.toString().length() < min.length() ) 
						throw new NumberFormatException("Loss of accurary");				    				    
					else if ( numberValue.shortValue() < Short.parseShort(min) ) {
					    min = null;
						return false;
				    }
				} else {
					throw new NumberFormatException("no sublass of "+Number.class.getClass()+" or not implemented in "+this.getClass());
				}
			}	
		    min = null;		    
		} catch (NumberFormatException nfe) {
			if (log.isDebugEnabled()) log.debug("catched NumberFormatException in "+this.getClass()+".hasValidMin(Number value)", nfe);
		    min = null;
			return false;
		}
		min = null;
		return true;
	}
	
	
	/**
	 * Cuts unnecessary zeros at the end of the string number. The given 
	 * string number must be a decimal number without prefix or suffix
	 * (e.g. 1.1 or 1,1)
	 * 
	 * @param  stringNumber number in the string format 
	 * @return stringNumber number without unnecessary zeros at the end  
	 */	
	public String cutUnnecessaryZerosInDecimalPlace(String stringNumber) {
		// pointIndex is the position just after the last marker. It is 0 when there is no marker,
		// and the string is then returned unchanged.
		int pointIndex = stringNumber.lastIndexOf(decimalMarker)+1;  
		if (pointIndex > 0) {
			// integerPlace keeps the marker itself.
			String integerPlace = stringNumber.substring(0, pointIndex);
			String decimalPlace = stringNumber.substring(pointIndex);
			int lastZeroIndex = decimalPlace.lastIndexOf("0");
			// Repeats while the last character of the decimal part is a zero. Example: "1.500"
			// becomes "1.5".
			while (decimalPlace.length() > 0 && decimalPlace.length() == lastZeroIndex+1) {
				decimalPlace = decimalPlace.substring(0, lastZeroIndex);
				lastZeroIndex = decimalPlace.lastIndexOf("0");
			}
			// If every decimal digit was zero, one zero is kept, so "2.000" becomes "2.0" rather
			// than "2.".
			if (decimalPlace.equals("")) {
				stringNumber = integerPlace+"0";
			} else {
				stringNumber = integerPlace+decimalPlace;		
			}
		}
		return stringNumber;
	}
	
	/**
	 * Returns the min value of the number.
	 * 
	 * @return		the min value of the number
	 */
	public String getMin() {
		return this.min;
	}
	
	/**
	 * Sets the min value of the number.
	 * 
	 * @param min	the min value of the number as String
	 */
	public void setMin(String min) {
		// min must not be null, because lastIndexOf is called on it. Only "." is treated as the
		// marker unless decimalMarker is changed.
		this.min = cutUnnecessaryZerosInDecimalPlace(min);
	}
	
	/**
	 * Returns the max value of the number.
	 * 
	 * @return	the max value of the number
	 */
	public String getMax() {
		return this.max;
	}
	
	/**
	 * Sets the max value of the number.
	 * 
	 * @param max	the max value of the number as String
	 */
	public void setMax(String max) {
		this.max = cutUnnecessaryZerosInDecimalPlace(max);
	}
}
