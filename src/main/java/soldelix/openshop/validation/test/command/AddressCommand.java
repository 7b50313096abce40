/*
 * Form command holding six address strings, filled and read only through its getters and setters,
 * so a DataBinder can bind request parameters to it by property name.
 */
package soldelix.openshop.validation.test.command;

public class AddressCommand {
	
	private String firstname;
	private String lastname;
	private String street;
	/**
	 * zip stays a String, so a value such as 01234 keeps its leading zero when bound.
	 */
	private String zip;
	private String city;
	private String email;
	
	
	public String getFirstname() {
		
		return firstname;
	}
	
	public void setFirstname(String firstname) {
		
		this.firstname = firstname;
	}
	
	public String getLastname() {
		
		return lastname;
	}
	
	public void setLastname(String lastname) {
		
		this.lastname = lastname;
	}
	
	public String getStreet() {
		
		return street;
	}
	
	public void setStreet(String street) {
		
		this.street = street;
	}
	
	public String getZip() {
		
		return zip;
	}
	
	public void setZip(String zip) {
		
		this.zip = zip;
	}
	
	public String getCity() {
		
		return city;
	}
	
	public void setCity(String city) {
		
		this.city = city;
	}
	
	public String getEmail() {
		
		return email;
	}
	
	public void setEmail(String email) {
		
		this.email = email;
	}
}
