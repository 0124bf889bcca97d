/*
 * Exercises OAAMapper against the shared fixtures. It maps a Person bean to an ICL term and back,
 * rejects terms that stray from the template, turns a method call into a goal and runs it, and
 * answers goals through doOAAEvent. Each test gets a fresh mapper with a CalcImpl registered to
 * solve goals, and the last test also registers the mapper with a LibOaa whose delay callbacks
 * record solution ids.
 */
package com.lorsalix.oaa2.mapper;

import static org.junit.Assert.*;

import com.lorsalix.oaa2.com.LibComTcpProtocol;
import com.lorsalix.oaa2.icl.IclList;
import com.lorsalix.oaa2.icl.IclUtils;
import com.lorsalix.oaa2.lib.LibOaa;

import java.util.Arrays;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.junit.Test;

public class OAAMapperTest {
	private final OAAMapper m;

	public OAAMapperTest() throws MappingException {
		m = Fixtures.mapper();
		// Registers the object whose methods are invoked when goals are solved.
		m.addSolvableObject(new Fixtures.CalcImpl());
	}

	/**
	 * Builds a person with every field set. Tags may be null to show that unset values are left
	 * out, and OAAProxyTest reuses this method.
	 */
	static Fixtures.Person person(String[] tags) {
		Fixtures.Person p = new Fixtures.Person();
		p.name = "Ann Lee"; p.locale = Locale.GERMAN; p.age = 30; p.height = 1.5f; p.married = true;
		p.tags = tags; p.friends = Arrays.asList("bob", "cy");
		return p;
	}

	/**
	 * Parses the ICL text and maps it to a Person, so a term that does not fit throws
	 * MappingException.
	 */
	private Object back(String icl) throws Exception {
		return m.iclToJava(Fixtures.Person.class, IclUtils.fromString(icl));
	}

	@Test
	public void beanGoesToIclAndBack() throws Exception {
		Fixtures.Person p = person(new String[] {"a", "b"});
		String icl = m.javaToIcl(p).toString();
		// The template puts the name in quotes because of its space, the locale through
		// LocaleMapper, age and height inside info, married and tags as named list entries, and
		// friends as a plain list.
		assertEquals("person('Ann Lee',de,info(30,1.5),[married(true),tags([a,b])],[bob,cy])", icl);
		// reflectionEquals compares every field, so the round trip must restore the locale, the
		// float and the array as well.
		assertTrue(EqualsBuilder.reflectionEquals(p, back(icl)));
	}

	@Test
	public void listElementsMatchInAnyOrderAndUnsetOnesAreLeftOut() throws Exception {
		// With tags null, the tags entry drops out of the named list.
		assertEquals("person('Ann Lee',de,info(30,1.5),[married(true)],[bob,cy])", m.javaToIcl(person(null)).toString());
		// The named entries come in the opposite order from how they are written, and friends is
		// an empty list.
		Fixtures.Person p = (Fixtures.Person)back("person(x,de,info(1,2.0),[tags([t]),married(false)],[])");
		assertEquals("t", p.tags[0]);
		assertFalse(p.married);
		assertEquals(0, p.friends.size());
	}

	@Test
	public void termsThatDoNotMatchTheTemplateFail() throws Exception {
		// A wrong outer functor, a wrong inner functor and an unknown named entry must each throw.
		for (String icl : new String[] {"dog(x)", "person(x,de,inf(1,2.0),[],[])", "person(x,de,info(1,2.0),[wings(2)],[])"}) {
			try {
				back(icl);
				fail(icl);
			} catch (MappingException e) {
			}
		}
	}

	@Test
	public void createsSolvablesAndCallsFunctions() throws Exception {
		Object[] args = {person(null)};
		// The goal takes the mapped arguments followed by the variable Result.
		Object solvable = m.createSolvable(Fixtures.Calc.class, Fixtures.Calc.class.getMethod("hello", Fixtures.Person.class), args);
		assertEquals("hello(person('Ann Lee',de,info(30,1.5),[married(true)],[bob,cy]),Result)", solvable.toString());
		// Parsing the goal text again and calling it invokes CalcImpl.hello with the person
		// rebuilt from the term.
		assertEquals("hi Ann Lee [bob, cy]", m.callFunction(IclUtils.fromString(solvable.toString())));
	}

	@Test
	public void doOAAEventAnswersMatchingGoals() throws Exception {
		IclList answers = new IclList();
		// R is bound to 2 + 3 = 5 and the solved goal is added to answers.
		assertTrue(m.doOAAEvent(IclUtils.fromString("add(2,3,R)"), new IclList(), answers));
		assertEquals("[add(2,3,5)]", answers.toString());
		// No function mapping matches sub, so the event is reported as not handled.
		assertFalse(m.doOAAEvent(IclUtils.fromString("sub(2,3,R)"), new IclList(), answers));
	}

	@Test
	public void ownThreadGoalsAreDelayedEachUnderItsOwnId() throws Exception {
		Set<String> ids = ConcurrentHashMap.newKeySet();
		// Records each id passed to oaaDelaySolution in a concurrent set, because the own-thread
		// goals may call it from other threads.
		new LibOaa(new LibComTcpProtocol()) {
			public boolean oaaDelaySolution(String id) { return ids.add(id); }
			public boolean oaaReturnDelayedSolutions(String id, IclList solutions) { return true; }
		}.oaaRegisterCallback(m);
		// slow_add is the own-thread function. The size is checked right after the loop, so each
		// delay must be registered under a new id before doOAAEvent returns.
		for (int i = 0; i < 10; i++)
			assertTrue(m.doOAAEvent(IclUtils.fromString("slow_add(1,2,R)"), new IclList(), new IclList()));
		assertEquals(10, ids.size());
	}
}
