package soldelix.openshop.validation;

import java.util.Map;

/**
 * This interface must be implemented when there is a need to
 * put reference data to the bean command object used by Spring container
 * otherwise leave them alone.
 */
public interface ReferenceDataProvider {
  
  /**
   * @return the static reference data which need to be setted in the bean
   * command object. The key is the name of the reference data
   * which is also used by the xml validation rule file
   * and the value is the reference object. 
   */
  public Map referenceData();
}
