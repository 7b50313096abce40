/*
 * Holds employee data as plain bean properties; each private field is read and written through its
 * own getter and setter, with no checks or conversion.
 */
package soldelix.openshop.validation.test.command;

import java.util.Date;

public class EmployeeCommand {
	
	/**
	 * The Long fields start as null until their setters run, while the double fields start at 0.0.
	 */
	private Long id;
	private double salary;
	private double lowestSalary;
	private double highestSalary;
	private Date entryDate;
	private Long actualValue;
	private Long startValue;
	
	
	public Long getId() {
		
		return id;
	}
	
	public void setId(Long id) {
		
		this.id = id;
	}
	
	public double getSalary() {
		
		return salary;
	}
	
	public void setSalary(double salary) {
		
		this.salary = salary;
	}
	
	public double getLowestSalary() {
		
		return lowestSalary;
	}
	
	public void setLowestSalary(double lowestSalary) {
		
		this.lowestSalary = lowestSalary;
	}
	
	public double getHighestSalary() {
		
		return highestSalary;
	}
	
	public void setHighestSalary(double highestSalary) {
		
		this.highestSalary = highestSalary;
	}

	public Date getEntryDate() {
		
		return entryDate;
	}
	
	/**
	 * Stores the given reference itself, so later changes to that Date object show through here.
	 */
	public void setEntryDate(Date entryDate) {
		
		this.entryDate = entryDate;
	}
	
	
	public Long getActualValue() {
		
		return actualValue;
	}
	
	public void setActualValue(Long actualValue) {
		
		this.actualValue = actualValue;
	}
	
	public Long getStartValue() {
		
		return startValue;
	}
	
	public void setStartValue(Long startValue) {
		
		this.startValue = startValue;
	}
}
