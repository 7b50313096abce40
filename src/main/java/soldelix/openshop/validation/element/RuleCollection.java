/*
 * Linked list of Rule objects that are looked up by bean command. The contains method leaves the
 * matching rule in a field that getRuleForBeanCommand then returns, so the two calls share state.
 */
package soldelix.openshop.validation.element;

import java.util.Iterator;
import java.util.LinkedList;

import soldelix.openshop.validation.exception.NoSuchRuleException;

public class RuleCollection extends LinkedList {
	private Iterator i;
	private Rule returnRule;
	
	public void addRule(Rule rule){
		add(rule);
	}
	
	public Rule getFirstRule(){
		return (Rule) getFirst();
	}
	
	public Rule getLastRule(){
		return (Rule) getLast();
	}
	
	public Rule getRule(int i){
		return (Rule) get(i);
	}
	
	/**
	 * Resets the found rule's property cursor before returning it, so callers start from its first
	 * property.
	 */
	public Rule getRuleForBeanCommand(Object beanCommand) throws NoSuchRuleException {
		if (contains(beanCommand)){
			returnRule.resetIterator();
			return returnRule;
		}else{
			throw new NoSuchRuleException("can't find rule for such bean command"
				+" ["+beanCommand+"] in the rule collection");
		}
	}
	
	/**
	 * Overrides LinkedList.contains to compare o with each rule's bean command instead of with the
	 * rule itself, and the first match wins. LinkedList.indexOf still uses Rule.equals.
	 */
	public boolean contains(Object o){
		i = listIterator();
		while(i.hasNext()){
			returnRule = (Rule) i.next();
			if (returnRule.getBeanCommand().equals(o)){
				return true;
			}
		}
		return false;
	}
	
}
