package soldelix.openshop.validation.test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.validation.BindingResult;
import org.springframework.validation.DataBinder;
import org.springframework.validation.FieldError;

import soldelix.openshop.validation.ValidatorAdapter;

/**
 * 	Does the host's part of a form submission: the ValidatorAdapter comes from
 * 	applicationContext.xml, the sample command named by the first argument is
 * 	bound from the remaining name=value arguments and validated, and every
 * 	field error is printed.
 * 	Arguments: AddressCommand|LoginCommand|EmployeeCommand|DummyCommand [name=value ...]
 */
public class FormSubmissionExample {

	public static void main(String[] args) throws Exception {

		ClassPathXmlApplicationContext ac = 
										new ClassPathXmlApplicationContext(
										"applicationContext.xml");
		ValidatorAdapter adapter = (ValidatorAdapter)ac.getBean("validatorAdapter");

		Object command = Class.forName("soldelix.openshop.validation.test.command."+args[0]).newInstance();

		// the request parameters of the form
		MutablePropertyValues values = new MutablePropertyValues();
		for (int i=1; i<args.length; i++) {
			int marker = args[i].indexOf('=');
			values.addPropertyValue(args[i].substring(0, marker), args[i].substring(marker+1));
		}

		// as a controller's initBinder registers it
		DataBinder binder = new DataBinder(command, args[0]);
		binder.registerCustomEditor(Date.class, new CustomDateEditor(new SimpleDateFormat("yyyy-MM-dd"), true));
		binder.bind(values);
		BindingResult errors = binder.getBindingResult();

		if (adapter.supports(command.getClass())) {
			adapter.validate(command, errors);
		} else {
			System.out.println(args[0]+" has no validation rules");
		}

		for (Iterator i = errors.getFieldErrors().iterator(); i.hasNext();) {
			FieldError error = (FieldError)i.next();
			System.out.println(error.getField()+" ["+error.getRejectedValue()+"] "+error.getCode()+": "+error.getDefaultMessage());
		}
		System.out.println(errors.getErrorCount()+" error(s)");
	}
}
