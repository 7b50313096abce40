/*
 * Bean with one property that starts as a new plain Object, not null.
 */
package soldelix.openshop.validation.test.command;

public class DummyCommand {

	private Object dummy = new Object();
	
	
	public Object getDummy() {
	
		return dummy;
	}
	
	public void setDummy(Object dummy) {
	
		this.dummy = dummy;
	}
}
