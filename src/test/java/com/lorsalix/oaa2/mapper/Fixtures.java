/*
 * Supplies the test types that the mapping resource refers to: a calculator interface and its
 * implementation, a bean with string, locale, numeric, boolean, array and list properties, and a
 * custom mapper that turns a Locale into an ICL string and back. mapper() builds an OAAMapper from
 * mapping.xml so the other tests share one mapping.
 */
package com.lorsalix.oaa2.mapper;

import com.lorsalix.oaa2.icl.IclStr;
import com.lorsalix.oaa2.icl.IclTerm;

import java.util.List;
import java.util.Locale;

/** The interface, bean and custom mapper that mapping.xml names. */
public class Fixtures {
	public interface Calc {
		int add(int a, int b);
		int slowAdd(int a, int b);
		String hello(Person p);
	}

	public static class CalcImpl implements Calc {
		public int add(int a, int b) { return a + b; }
		public int slowAdd(int a, int b) { return a + b; }
		/**
		 * The friends list is appended with its own toString, so bob and cy give "hi Ann Lee [bob,
		 * cy]".
		 */
		public String hello(Person p) { return "hi " + p.name + " " + p.friends; }
	}

	public static class Person {
		String name; Locale locale; int age; float height; boolean married; String[] tags; List friends;
		public String getName() { return name; } public void setName(String v) { name = v; }
		public Locale getLocale() { return locale; } public void setLocale(Locale v) { locale = v; }
		public int getAge() { return age; } public void setAge(int v) { age = v; }
		public float getHeight() { return height; } public void setHeight(float v) { height = v; }
		public boolean isMarried() { return married; } public void setMarried(boolean v) { married = v; }
		public String[] getTags() { return tags; } public void setTags(String[] v) { tags = v; }
		public List getFriends() { return friends; } public void setFriends(List v) { friends = v; }
	}

	public static class LocaleMapper implements IclMapper {
		/**
		 * Locale.GERMAN prints as de, which becomes the ICL string de.
		 */
		public IclTerm javaToIcl(Object o, OAAMapper m) { return new IclStr(o.toString()); }
		/**
		 * The term is cast to IclStr without a check, so any other term kind throws
		 * ClassCastException.
		 */
		public Object iclToJava(Class c, IclTerm t, OAAMapper m) { return new Locale(((IclStr)t).toUnquotedString()); }
	}

	static OAAMapper mapper() throws MappingException {
		// The resource is resolved relative to this class's package, and a new mapper is built on
		// every call.
		return new OAAMapper(Fixtures.class.getResourceAsStream("mapping.xml"));
	}
}
