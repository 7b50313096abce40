/*
 * Tests of each validator's accept and reject rules, one test method per validator. The varargs
 * helper builds a validator from its class and string attributes; the second helper validates one
 * value into a fresh BindException and reports whether any error was added. Tests that reuse one
 * instance across several calls show that bounds set on a validator apply to one validation only.
 * The last test feeds reference data and a command into expressions.
 */
package soldelix.openshop.validation.test;

import java.text.SimpleDateFormat;

import junit.framework.TestCase;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.validation.BindException;

import soldelix.openshop.validation.ValidatorAdapter;
import soldelix.openshop.validation.test.command.DummyCommand;
import soldelix.openshop.validation.test.command.LoginCommand;
import soldelix.openshop.validation.validator.DateValidator;
import soldelix.openshop.validation.validator.ExpressionValidator;
import soldelix.openshop.validation.validator.NumberValidator;
import soldelix.openshop.validation.validator.RegexValidator;
import soldelix.openshop.validation.validator.RequiredValidator;
import soldelix.openshop.validation.validator.StringValidator;
import soldelix.openshop.validation.validator.ValidatorInterface;

/**
 * The rules of each validator, called as ValidatorAdapter calls them: a new instance, its
 * attributes set, then progressValidation.
 */
public class TestValidatorRules extends TestCase {

	/**
	 * Day.month.year without padding, the same form the before and after attributes use, so the
	 * Date values in testDate fall on the days the bounds name.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("d.M.yyyy");

	/**
	 * A new validator, its attributes ("name=value") set through a BeanWrapper.
	 * @return whether the validator rejected the value
	 */
	private boolean rejects(Object value, Class validatorClass, String... attributes) throws Exception {

		// newInstance needs a public no-argument constructor; without one the test ends in an
		// exception, not a failed assertion.
		ValidatorInterface validator = (ValidatorInterface)validatorClass.newInstance();
		BeanWrapper beanWrapper = new BeanWrapperImpl(validator);
		for (int i=0; i<attributes.length; i++) {
			// Split at the first '=' only, so a value such as a regex may itself hold '='.
			int marker = attributes[i].indexOf('=');
			// BeanWrapper converts the string to the setter's parameter type; the setters used
			// directly below take strings, e.g. setMinLength("3").
			beanWrapper.setPropertyValue(attributes[i].substring(0, marker), attributes[i].substring(marker+1));
		}
		return rejects(value, validator);
	}

	private boolean rejects(Object value, ValidatorInterface validator) {

		// A new BindException per call, so hasErrors reflects this one validation; field, code and
		// message below are arbitrary because only the error count is checked.
		BindException bindEx = new BindException(new DummyCommand(), "DummyCommand");
		validator.progressValidation(value, bindEx, "dummy", "error.dummy", "rejected");
		return bindEx.hasErrors();
	}

	public void testSupportsAndBeanWithoutRule() {

		// The adapter comes from the Spring context, so supports answers from the rules that
		// context configures.
		ValidatorAdapter adapter = (ValidatorAdapter)new ClassPathXmlApplicationContext(
										"applicationContext.xml").getBean("validatorAdapter");
		assertTrue(adapter.supports(LoginCommand.class));
		assertFalse(adapter.supports(Statistic.class));

		// Statistic has no rule, yet validate on it must neither throw nor add an error.
		Statistic statistic = new Statistic(1, 2, 3);
		BindException bindEx = new BindException(statistic, "Statistic");
		adapter.validate(statistic, bindEx);
		assertFalse(bindEx.hasErrors());
	}

	public void testRequired() throws Exception {

		// Only spaces count as blank here: "" and three spaces fail, a tab passes.
		assertTrue(rejects("", RequiredValidator.class));
		assertTrue(rejects("   ", RequiredValidator.class));
		assertFalse(rejects("\t", RequiredValidator.class));
	}

	public void testString() throws Exception {

		// minLength 3 accepts exactly three characters, maxLength 3 rejects four, length 3 demands
		// an exact count.
		assertTrue(rejects("ab", StringValidator.class, "minLength=3"));
		assertFalse(rejects("abc", StringValidator.class, "minLength=3"));
		assertTrue(rejects("abcd", StringValidator.class, "maxLength=3"));
		assertTrue(rejects("abcd", StringValidator.class, "length=3"));
		assertFalse(rejects("abc", StringValidator.class, "length=3"));
		// "2,3" checks "bcd": letters only, three of them
		assertFalse(rejects("1bcd5f", StringValidator.class, "subString=2,3", "useRegex=true", "length=3"));
		// With useRegex the digit in "abc1" fails; without it the same value passes.
		assertTrue(rejects("abc1", StringValidator.class, "useRegex=true"));
		assertFalse(rejects("abc1", StringValidator.class, "useRegex=false"));
		// a failing check does not leave the other settings to the next validation
		StringValidator stringValidator = new StringValidator();
		stringValidator.setUseRegex("true");
		stringValidator.setMaxLength("3");
		assertTrue(rejects("abc1", stringValidator));
		assertFalse(rejects("abcd", stringValidator));
		stringValidator.setLength("3");
		stringValidator.setMaxLength("3");
		// Same for length: "abcd" fails once, then passes although length and maxLength were both
		// set before the first call.
		assertTrue(rejects("abcd", stringValidator));
		assertFalse(rejects("abcd", stringValidator));
	}

	public void testRegex() throws Exception {

		// The pattern must match the whole value: "123a" fails [0-9]+ although its prefix matches.
		assertFalse(rejects("123", RegexValidator.class, "regex=[0-9]+"));
		assertTrue(rejects("123a", RegexValidator.class, "regex=[0-9]+"));
		// the default alphabet pattern
		assertFalse(rejects("J\u00f6rg M\u00fcller", RegexValidator.class));
		// With no regex set, letters with umlauts and a space pass and a digit fails.
		assertTrue(rejects("J\u00f6rg2", RegexValidator.class));
		assertTrue(rejects("ab", RegexValidator.class, "minLength=3"));
		assertTrue(rejects("abcd", RegexValidator.class, "maxLength=3"));
		assertTrue(rejects("abcd", RegexValidator.class, "length=3"));
		// All three bounds at 3 accept a three-letter value, so they are inclusive and combine.
		assertFalse(rejects("abc", RegexValidator.class, "minLength=3", "maxLength=3", "length=3"));
		RegexValidator regexValidator = new RegexValidator();
		regexValidator.setMinLength("3");
		// "a1" fails the alphabet pattern; "ab" then passes although minLength 3 was set, so the
		// bound did not outlast that validation.
		assertTrue(rejects("a1", regexValidator));
		assertFalse(rejects("ab", regexValidator));
	}

	public void testNumber() throws Exception {

		String[] bounds = {"min=10", "max=20"};
		// Both bounds are inclusive: 10 and 20 pass, 9 and 21 fail, for Integer and Long alike.
		assertFalse(rejects(new Integer(10), NumberValidator.class, bounds));
		assertFalse(rejects(new Integer(20), NumberValidator.class, bounds));
		assertTrue(rejects(new Integer(9), NumberValidator.class, bounds));
		assertTrue(rejects(new Long(21), NumberValidator.class, bounds));
		assertTrue(rejects(new Long(9), NumberValidator.class, bounds));
		// Decimal bounds against Double values: 1.4 is below min 1.5, 1.6 above max 1.5, 1.5
		// equals both and passes.
		assertTrue(rejects(new Double(1.4), NumberValidator.class, "min=1.5"));
		assertTrue(rejects(new Double(1.6), NumberValidator.class, "max=1.5"));
		assertFalse(rejects(new Double(1.5), NumberValidator.class, "min=1.5", "max=1.5"));
		// a bound that loses accuracy in the value's type
		assertTrue(rejects(new Integer(5), NumberValidator.class, "max=007"));
		// trailing zeros are cut: "5.000" is taken as 5.0
		assertFalse(rejects(new Double(5.0), NumberValidator.class, "max=5.000"));
		// Double.toString gives "1.0E7"
		assertFalse(rejects(new Double(5.0), NumberValidator.class, "max=10000000"));
		// a value below min does not leave max to the next validation
		NumberValidator numberValidator = new NumberValidator();
		numberValidator.setMin("10");
		numberValidator.setMax("20");
		// 5 fails min 10; 25 then passes although max 20 was set, as neither bound survives that
		// failure.
		assertTrue(rejects(new Integer(5), numberValidator));
		assertFalse(rejects(new Integer(25), numberValidator));
		// a null, as an unbound form field leaves it, is rejected when a bound is set
		assertTrue(rejects(null, NumberValidator.class, "min=10"));
	}

	public void testDate() throws Exception {

		// a String under the pattern, parsed strictly
		assertFalse(rejects("28.2.2005", DateValidator.class, "before=1.1.2000"));
		// February 2005 has 28 days, so 31.2.2005 is no date; leniently it would roll three days
		// on to 3.3.2005.
		assertTrue(rejects("31.2.2005", DateValidator.class, "before=1.1.2000"));
		// before is the exclusive lower bound, after the exclusive upper bound
		assertTrue(rejects(sdf.parse("1.1.2000"), DateValidator.class, "before=1.1.2000"));
		assertFalse(rejects(sdf.parse("2.1.2000"), DateValidator.class, "before=1.1.2000"));
		assertTrue(rejects(sdf.parse("1.3.2005"), DateValidator.class, "after=1.3.2005"));
		assertFalse(rejects(sdf.parse("28.2.2005"), DateValidator.class, "after=1.3.2005"));
		// With both bounds a date must lie strictly between 1.1.2000 and 1.3.2005: both ends fail,
		// 28.2.2005 passes.
		String[] range = {"before=1.1.2000", "after=1.3.2005"};
		assertTrue(rejects(sdf.parse("1.1.2000"), DateValidator.class, range));
		assertTrue(rejects(sdf.parse("1.3.2005"), DateValidator.class, range));
		assertFalse(rejects(sdf.parse("28.2.2005"), DateValidator.class, range));
		// neither Date nor String
		assertTrue(rejects(new Integer(2005), DateValidator.class, "before=1.1.2000"));
		// null is rejected like a value of the wrong type.
		assertTrue(rejects(null, DateValidator.class, "before=1.1.2000"));
		// without a bound any parsable date passes, and a bound holds for one validation only
		assertFalse(rejects("28.2.2005", DateValidator.class));
		DateValidator dateValidator = new DateValidator();
		dateValidator.setBefore("1.1.2000");
		// 1.1.1990 fails the lower bound once, then passes, so before was dropped after that
		// validation.
		assertTrue(rejects(sdf.parse("1.1.1990"), dateValidator));
		assertFalse(rejects(sdf.parse("1.1.1990"), dateValidator));
	}

	public void testExpression() {

		ExpressionValidator validator = new ExpressionValidator();
		// The reference data gives statistic.points the value 3, so "gt 3" is false and rejected;
		// the command argument is null as the expression does not use it.
		validator.putReferenceDataMap(new ReferenceDataProviderImpl().referenceData());
		validator.setOgnlProperties("statistic.points gt 3", "LoginCommand", null);
		assertTrue(rejects("x", validator));

		LoginCommand loginCmd = new LoginCommand();
		loginCmd.setUser("jmo");
		// The command is reachable under the name given second: user "jmo" has length 3, so "gt 3"
		// fails and the combined "== 3" check passes.
		validator.setOgnlProperties("LoginCommand.user.length() gt 3", "LoginCommand", loginCmd);
		assertTrue(rejects("x", validator));
		validator.setOgnlProperties("LoginCommand.user.length() == 3 and statistic.points == 3", "LoginCommand", loginCmd);
		assertFalse(rejects("x", validator));

		// fails to evaluate: rejected
		validator.setOgnlProperties("nothing.points gt 1", "LoginCommand", loginCmd);
		assertTrue(rejects("x", validator));
	}
}
