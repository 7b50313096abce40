package soldelix.openshop.validation.test;

import junit.framework.TestCase;

import org.springframework.validation.BindException;

import soldelix.openshop.validation.ValidatorAdapter;
import soldelix.openshop.validation.test.command.LoginCommand;

/**
 * An adapter without file names reads validators.xml and validation_rules.xml. Surefire runs
 * each test class in a fresh JVM, so this adapter builds the factory.
 */
public class TestDefaultFiles extends TestCase {

	public void testBareAdapterValidatesByDefaultRules() throws Exception {

		ValidatorAdapter adapter = new ValidatorAdapter();
		adapter.afterPropertiesSet();

		LoginCommand loginCmd = new LoginCommand();
		loginCmd.setUser("jmo");
		loginCmd.setPassword("PASS");
		BindException bindEx = new BindException(loginCmd, "LoginCommand");

		assertTrue(adapter.supports(LoginCommand.class));
		adapter.validate(loginCmd, bindEx);
		assertEquals(2, bindEx.getErrorCount());
	}
}
