package soldelix.openshop.validation.test;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.validation.BindException;

import soldelix.openshop.validation.ValidatorAdapter;
import soldelix.openshop.validation.test.command.AddressCommand;
import soldelix.openshop.validation.test.command.DummyCommand;
import soldelix.openshop.validation.test.command.EmployeeCommand;
import soldelix.openshop.validation.test.command.LoginCommand;

/**
 * JUnit 3 creates a new instance for every test method, so each test gets a fresh adapter and
 * fresh command fields.
 */
public class TestValidator extends TestCase {

	private static final Log log = LogFactory.getLog(TestValidator.class);

	private ValidatorAdapter adapter;
	private BindException bindEx;
	private AddressCommand addressCmd;
	private LoginCommand loginCmd;
	private EmployeeCommand employeeCmd;
	private DummyCommand dummyCmd;


	/**
	 * Constructor gets an ApplicationContext and loads the appropriate
	 * configuration file with a ValidatorAdapter bean inside.
	 * The ValidatorAdapter bean is stored into "adapter".
	 */
	public TestValidator() {
		
		// The context is loaded in the constructor, so applicationContext.xml is read once for
		// each test method. It must be on the classpath, or construction fails before any test
		// runs.
		ClassPathXmlApplicationContext ac = 
										new ClassPathXmlApplicationContext(
										"applicationContext.xml");
		// The bean name must match the configuration, and the bean must be a ValidatorAdapter or
		// the cast fails.
		adapter = (ValidatorAdapter)ac.getBean("validatorAdapter");
	}

	
	/**
	 * Helper method to fill the command objects with some test data.
	 * @see soldelix.openshop.validation.test.TestValidator#initLoginCommand()
	 * @see soldelix.openshop.validation.test.TestValidator#initEmployeeCommand()
	 * @see soldelix.openshop.validation.test.TestValidator#initDummyCommand()
	 */
	private void initAddressCommand() {

	  	addressCmd = new AddressCommand();

		addressCmd.setFirstname("Jonas");
		// Unicode escapes keep the umlaut and sharp s independent of the source file encoding.
		addressCmd.setLastname("M\u00f6gel");
		addressCmd.setStreet("Birkenstra\u00dfe 4");
		addressCmd.setZip("12345");
		addressCmd.setCity("Altdorf-Neuhaus");
		addressCmd.setEmail("jonas@moegel.example");
	}

	/**
	 * Helper method to fill the command objects with some test data.
	 * @see soldelix.openshop.validation.test.TestValidator#initAddressCommand()
	 * @see soldelix.openshop.validation.test.TestValidator#initEmployeeCommand()
	 * @see soldelix.openshop.validation.test.TestValidator#initDummyCommand()
	 */
	private void initLoginCommand() {

	  	loginCmd = new LoginCommand();

		loginCmd.setUser("jmo@sample");
		loginCmd.setPassword("PASSWD2");
	}
	
	/**
	 * Helper method to fill the command objects with some test data.
	 * @see soldelix.openshop.validation.test.TestValidator#initAddressCommand()
	 * @see soldelix.openshop.validation.test.TestValidator#initLoginCommand()
	 * @see soldelix.openshop.validation.test.TestValidator#initDummyCommand()
	 */
	private void initEmployeeCommand() {
		
		employeeCmd = new EmployeeCommand();
		
		employeeCmd.setId(new Long(123456));
		employeeCmd.setSalary(500.00D);
		employeeCmd.setLowestSalary(480.00D);
		employeeCmd.setHighestSalary(3571.82D);
		employeeCmd.setActualValue(new Long(0));
		employeeCmd.setStartValue(new Long(999999999));
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			// If parsing fails, the stack trace is printed and entryDate is set to null. The test
			// still runs.
			date = sdf.parse("2005-02-28");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		employeeCmd.setEntryDate(date);
	}
	
	/**
	 * Helper method to fill the command objects with some test data.
	 * @see soldelix.openshop.validation.test.TestValidator#initAddressCommand()
	 * @see soldelix.openshop.validation.test.TestValidator#initLoginCommand()
	 * @see soldelix.openshop.validation.test.TestValidator#initEmployeeCommand()
	 */
	private void initDummyCommand() {
	
		dummyCmd = new DummyCommand();
	}


	//**************************************************************************
	//	Testcases
	//**************************************************************************
	
	//--------------------------------------------------------------------------
	//  AddressCommand
	//--------------------------------------------------------------------------

	/**
	 * Test case runs with valid data and pass the validation
	 */
	public void testOne() {
		
		initAddressCommand();
		bindEx = new BindException(addressCmd, "AddressCommand");

		adapter.validate(addressCmd, bindEx);
		
		printErrors(bindEx);

		// testOne passes only if this exact data produces no errors. A new AddressCommand rule
		// that rejects it breaks this test.
		assertFalse(bindEx.hasErrors());
	}
	
	/**
	 * Test case runs with invalid data and will not pass the validation
	 */
	public void testTwo() {
		
		initAddressCommand();
		bindEx = new BindException(addressCmd, "AddressCommand");

		// Six fields are changed but seven errors are expected, so at least one value must break
		// more than one configured rule.
		addressCmd.setFirstname("J/onas");
		addressCmd.setLastname("M\u00f6");
		addressCmd.setStreet(" ");
		addressCmd.setZip("7947");
		addressCmd.setCity("Altdorf-Neuhaus-Bergen");
		addressCmd.setEmail("j\u00f6nas@moegel.example");

		adapter.validate(addressCmd, bindEx);
		
		printErrors(bindEx);

		// The assertion does not report the actual count on failure. Only the log written by
		// printErrors shows it.
		assertTrue(bindEx.getErrorCount() == 7);
	}
	
	//--------------------------------------------------------------------------
	//  LoginCommand
	//--------------------------------------------------------------------------

	/**
	 * Test case runs with valid data and pass the validation
	 */
	public void testThree() {
		
		initLoginCommand();
		bindEx = new BindException(loginCmd, "LoginCommand");

		adapter.validate(loginCmd, bindEx);
		
		printErrors(bindEx);

		assertFalse(bindEx.hasErrors());
	}
	
	/**
	 * Test case runs with invalid data and will not pass the validation
	 */
	public void testFour() {
		
		initLoginCommand();
		bindEx = new BindException(loginCmd, "LoginCommand");

		// Both fields are changed and two errors are expected, one per field.
		loginCmd.setUser("jmo");
		loginCmd.setPassword("PASS");

		adapter.validate(loginCmd, bindEx);
		
		printErrors(bindEx);

		assertTrue(bindEx.getErrorCount() == 2);
	}
	
	//--------------------------------------------------------------------------
	//  EmployeeCommand
	//--------------------------------------------------------------------------

	/**
	 * Test case runs with valid data and pass the validation
	 */
	public void testFive() {
		
		initEmployeeCommand();
		bindEx = new BindException(employeeCmd, "EmployeeCommand");

		adapter.validate(employeeCmd, bindEx);
		
		printErrors(bindEx);

		assertFalse(bindEx.hasErrors());
	}
	
	/**
	 * Test case runs with invalid data and will not pass the validation
	 */
	public void testSix() {
		
		initEmployeeCommand();
		bindEx = new BindException(employeeCmd, "EmployeeCommand");

		// The entry date is the same as in initEmployeeCommand, which passes in testFive. So the
		// two errors can only come from the changed id and salary.
		employeeCmd.setId(new Long(1));
		employeeCmd.setSalary(250.35D);
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = sdf.parse("2005-02-28");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		employeeCmd.setEntryDate(date);

		adapter.validate(employeeCmd, bindEx);
		
		printErrors(bindEx);

		assertTrue(bindEx.getErrorCount() == 2);
	}
	
	/**
	 * Test case runs with invalid data and will not pass the validation
	 */
	public void testSeven() {
		
		initEmployeeCommand();
		bindEx = new BindException(employeeCmd, "EmployeeCommand");

		employeeCmd.setId(new Long(1000000));
		employeeCmd.setSalary(6789.35D);
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			// 2005 is not a leap year. The default lenient SimpleDateFormat turns 2005-02-29 into
			// 2005-03-01 instead of throwing, so date is not null.
			date = sdf.parse("2005-02-29");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		employeeCmd.setEntryDate(date);

		adapter.validate(employeeCmd, bindEx);
		
		printErrors(bindEx);

		// Three values differ from testFive, and three errors are expected.
		assertTrue(bindEx.getErrorCount() == 3);
	}
	
	/**
	 * Test case runs with invalid data and will not pass the validation
	 */
	public void testEight() {
		
		initEmployeeCommand();
		bindEx = new BindException(employeeCmd, "EmployeeCommand");

		// Lowest is set above highest (3987.25 against 789.35). Everything else matches testFive,
		// so the one error comes from how these two relate.
		employeeCmd.setLowestSalary(3987.25D);
		employeeCmd.setHighestSalary(789.35D);
		
		adapter.validate(employeeCmd, bindEx);
		
		printErrors(bindEx);

		assertTrue(bindEx.getErrorCount() == 1);
	}
	
	/**
	 * Test case runs with invalid data and will not pass the validation
	 */
	public void testNine() {
		
		initEmployeeCommand();
		bindEx = new BindException(employeeCmd, "EmployeeCommand");

		// These are the values from initEmployeeCommand swapped, 999999999 and 0. Only their order
		// changes, yet one error is expected.
		employeeCmd.setActualValue(new Long(999999999));
		employeeCmd.setStartValue(new Long(0));
		
		adapter.validate(employeeCmd, bindEx);
		
		printErrors(bindEx);

		assertTrue(bindEx.getErrorCount() == 1);
	}

	//--------------------------------------------------------------------------
	//  DummyCommand
	//--------------------------------------------------------------------------

	/**
	 * Test case runs with invalid data and will not pass the validation
	 */
	public void testTen() {
		
		// DummyCommand has only a non-null dummy property. All four expected errors therefore come
		// from the rules configured for DummyCommand.
		initDummyCommand();
		bindEx = new BindException(dummyCmd, "DummyCommand");

		adapter.validate(dummyCmd, bindEx);
		
		printErrors(bindEx);
		
		assertTrue(bindEx.getErrorCount() == 4);
	}
	
	
	/**
	 * 	Puts out all the errors contained in the Errors object. 
	 *
	 * @param be contains all the errors that occurs during the validation
	 * process
	 */
	public void printErrors(BindException be) {
		
		List errList = be.getAllErrors();
		
		// The summary is logged at info level, and each individual error at error level.
		log.info(be.getMessage());

		Iterator i = errList.listIterator();
		while (i.hasNext()) {
			log.error(i.next());
		}
	}

}
