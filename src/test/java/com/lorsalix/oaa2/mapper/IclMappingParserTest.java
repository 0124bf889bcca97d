/*
 * Checks that IclMappingParser turns mapping XML into function and class mappings with names,
 * typed arguments, result and own-thread flags, property types and custom mappers, and that var
 * types accept primitives and multi-dimensional arrays. A table of malformed inputs checks that
 * each one fails with a MappingException whose message names its cause.
 */
package com.lorsalix.oaa2.mapper;

import static org.junit.Assert.*;

import java.io.StringReader;

import org.junit.Test;

public class IclMappingParserTest {
	@Test
	public void parsesFunctionsClassesTypedVarsAndCustomMappers() throws Exception {
		IclMapping m = Fixtures.mapper().getIclMapping();
		// The indices assume the mapping arrays keep the order of entries in mapping.xml.
		FunctionMapping add = m.getFunctionMappings()[0], slowAdd = m.getFunctionMappings()[1];
		assertEquals("add", add.getFunctionSignature().getName());
		// arg1 is add's second parameter.
		assertEquals(int.class, add.getPropertyType("arg1"));
		assertTrue(add.isReturnsResult() && !add.isOwnThread() && slowAdd.isOwnThread());
		// The mapping reports String[] even though the bean's getter returns a List.
		assertEquals(String[].class, m.getClassMappings()[0].getPropertyType("friends"));
		assertTrue(m.getClassMappings()[1].getMapper() instanceof Fixtures.LocaleMapper);
	}

	@Test
	public void varTypesNameBooleansAndArraysOfAnyDimension() throws Exception {
		// The type attribute takes a primitive name such as boolean, or array brackets, here two
		// levels deep.
		IclMapping m = new IclMappingParser().parse(new StringReader("<icl-mapping>"
			+ "<function type='java.lang.Boolean' name='toString'><icl>s(Arg0,Result)</icl><var name='Arg0' type='boolean'/></function>"
			+ "<function type='java.util.Arrays' name='deepToString'><icl>d(Arg0,Result)</icl><var name='Arg0' type='java.lang.String[][]'/></function>"
			+ "</icl-mapping>"));
		// A var written Arg0 is looked up as the property arg0.
		assertEquals(boolean.class, m.getFunctionMappings()[0].getPropertyType("arg0"));
		assertEquals(String[][].class, m.getFunctionMappings()[1].getPropertyType("arg0"));
	}

	@Test
	public void malformedMappingsSayWhy() {
		String s = "<function type='java.lang.String' name=";
		// Each pair is an XML fragment and part of the expected message, and s opens a String
		// function up to its name value. Foo is not an Arg name, Arg2 goes past concat's one
		// parameter, nope is no String method, wings is no Person property, ClassLoader has no
		// mapping, and the last fragment is cut off.
		String[][] cases = {
			{s + "'concat'><icl>c(Foo,Result)</icl></function>", "malformed argument Foo"},
			{s + "'concat'><icl>c(Arg0,Arg2)</icl></function>", "malformed argument arg2"},
			{s + "'nope'><icl>nope(Result)</icl></function>", "No matching function nope"},
			{"<class type='" + Fixtures.Person.class.getName() + "'><icl>p(Wings)</icl></class>", "No matching property wings"},
			{"<function type='java.lang.Thread' name='setContextClassLoader'><icl>f(Arg0)</icl></function>",
				"no mapping for parameter 0 of type java.lang.ClassLoader"},
			{"<function", "Invalid XML"}};
		for (String[] c : cases) {
			try {
				// Reaching fail means the parser accepted the fragment.
				new IclMappingParser().parse(new StringReader("<icl-mapping>" + c[0] + "</icl-mapping>"));
				fail(c[0]);
			} catch (MappingException e) {
				assertTrue(e.getMessage(), e.getMessage().contains(c[1]));
			}
		}
	}
}
