/*
 * Form command with a user and a password string, bound by property name and checked by its rules.
 */
package soldelix.openshop.validation.test.command;

public class LoginCommand {
	
	private String user;
	private String password;
	
	
	public String getUser() {
		
		return user;
	}
	
	public void setUser(String user) {
		
		this.user = user;
	}
	
	public String getPassword() {
		
		return password;
	}
	
	public void setPassword(String password) {
		
		this.password = password;
	}
}
