package com.lorsalix.oaa2.mapper;

import com.lorsalix.oaa2.icl.IclFloat;
import com.lorsalix.oaa2.icl.IclInt;
import com.lorsalix.oaa2.icl.IclList;
import com.lorsalix.oaa2.icl.IclStr;
import com.lorsalix.oaa2.icl.IclStruct;
import com.lorsalix.oaa2.icl.IclTerm;
import com.lorsalix.oaa2.icl.IclUtils;
import com.lorsalix.oaa2.icl.IclVar;
import com.lorsalix.oaa2.lib.LibOaa;
import com.lorsalix.oaa2.lib.OAAEventListener;

import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.log4j.Logger;

/**
 * This class is the central class for mapping between Java and ICL terms.
 * Functions may be created from Java objects and results from functions may be
 * mapped back to the Java objects. This class is also the central
 * {@link com.lorsalix.oaa2.lib.OAAEventListener} that receives OAA events and invokes
 * mapped functions accordingly, using the specified IclMapping.
 * 
 */
public class OAAMapper implements OAAEventListener {
	private Logger logger = Logger.getLogger(this.getClass());
	/** counts the delayed solutions, so each gets its own id */
	private static final AtomicLong delayedSolutions = new AtomicLong();

	private List solvableObjects = new LinkedList();

	private IclMapping iclMapping;

	private LibOaa libOaa;
	
	/**
	 * Constructor that takes the iclMapping that defines what mappings
	 * are going to be bound.
	 * 
	 * @param iclMapping
	 */
	public OAAMapper(IclMapping iclMapping) {
		this.iclMapping = iclMapping;
	}

	/**
	 * Parse the iclMapping from an InputStream.
	 * 
	 * @param inputStream
	 * @throws MappingException
	 */
	public OAAMapper(InputStream inputStream) throws MappingException {
		this.iclMapping = new IclMappingParser().parse(inputStream);
	}

	/**
	 * Parse the iclMapping from a Reader.
	 * 
	 * @param reader
	 * @throws MappingException
	 */
	public OAAMapper(Reader reader) throws MappingException {
		this.iclMapping = new IclMappingParser().parse(reader);
	}

	/**
	 * Add an object that may be used to fulfill function calls for the mapping.
	 * 
	 * @param o
	 */
	public void addSolvableObject(Object o) {
		solvableObjects.add(o);
	}

	/**
	 * Create a dynamic proxy object, backed by an OAAProxy for this mapper and
	 * the specified OAA communicator. The dynamic proxy object implements the
	 * interfaces specified by the Class[].
	 * 
	 * @param ifc
	 * @param libOaa
	 * @return the proxy object
	 */
	public Object createOAAProxy(Class[] ifc, LibOaa libOaa) {
		InvocationHandler ih = new OAAProxy(this, libOaa);
		// The proxy is defined in the loader of this object's runtime class, so every interface in
		// ifc must be visible from that loader.
		return Proxy.newProxyInstance(super.getClass().getClassLoader(), ifc, ih);
	}

	/**
	 * Process a goal using the registered functions.
	 * @param goal The goal to process
	 * @param params Parameters of the goal (not used)
	 * @param answers List to hold the solutions (if appropriate)
	 */
	public boolean doOAAEvent(final IclTerm goal, IclList params, IclList answers) {
		try {
			final FunctionBinding functionBinding = findFunctionBinding(goal);
			if(logger.isDebugEnabled())
				logger.debug("Matched " + goal + " to function " + functionBinding.getFunctionMapping().getFunctionSignature());
			if(functionBinding.getFunctionMapping().isOwnThread()) {
				// The id ties this delayed solution to the later oaaReturnDelayedSolutions call,
				// so the worker thread must reuse exactly this value.
				final String oaaSolvableId = "OaaMap"+Long.toString(delayedSolutions.incrementAndGet());
				// libOaa is set when this mapper is registered with a LibOaa; without one this
				// throws and the catch below returns false.
				if(!libOaa.oaaDelaySolution(oaaSolvableId)) {
					logger.error("Could not oaaDelaySolution for goal: " + goal);
					return false;
				}
				// The worker fills its own list rather than answers, because doOAAEvent returns
				// true before the function has run. If the call fails, the error is only logged
				// and no delayed solutions are returned for this id.
				new Thread(new Runnable() {
					public void run() {
						try {
							IclList solutions = new IclList();
							Object result = callFunction(goal, functionBinding);
							answerFromResult(goal, functionBinding, result, solutions);
							if(!libOaa.oaaReturnDelayedSolutions(oaaSolvableId, solutions)) {
								logger.error("Could not oaaReturnDelayedSolutions for goal: " + goal);
							}
						}
						catch(Exception e) {
							logger.error("Could not call function for goal:" + goal, e);
						}
					}
				}).start();
			}
			else {
				// The same-thread path adds at most one solution to answers, and adds none when a
				// result-returning function yields null.
				Object result = callFunction(goal, functionBinding);
				answerFromResult(goal, functionBinding, result, answers);
			}
			return true;
		}
		catch(Exception e) {
			logger.error("Error invoking solvable " + goal, e);
			return false;
		}
	}

	/**
	 * Call the function corresponding to the specified goal.
	 * @param goal
	 */
	public Object callFunction(IclTerm goal) throws MappingException {
		FunctionBinding functionBinding = findFunctionBinding(goal);
		if(logger.isDebugEnabled())
			logger.debug("Matched " + goal + " to function " + functionBinding.getFunctionMapping().getFunctionSignature());
		return callFunction(goal, functionBinding);
	}

	/**
	 * Create a solvable using the specified function signature and parameters.
	 * @param functionClass The class of the function
	 * @param functionSignature The Method of the function
	 * @param args The arguments
	 */
	public IclTerm createSolvable(Class functionClass, Method functionSignature, Object[] args) throws MappingException {
		try {
			FunctionMapping functionMapping = null;
			// The first mapping whose class is the given class or a supertype, whose Method is
			// equal and whose parameter count equals args.length is used.
			for(int i=0; i<iclMapping.getFunctionMappings().length && functionMapping==null; i++) {
				FunctionMapping fm = iclMapping.getFunctionMappings()[i];

				if(fm.getFunctionClass().isAssignableFrom(functionClass)) {
					if(fm.getFunctionSignature().equals(functionSignature)) {
						if(fm.getParameters().length == args.length)
							functionMapping = fm;
					}
				}
			}

			if (functionMapping==null)
				throw new MappingException("No function mapping found for " + functionClass + " " + functionSignature);


			IclTerm solvable = IclUtils.fromString(functionMapping.getIcl().toString());
			Map propertyMap = new HashMap();
			for(int i=0; i<functionMapping.getParameters().length; i++) {
				propertyMap.put("arg"+i, args[i]);
			}

			new PropertySetter(propertyMap).traverse(solvable);

			return solvable;
		}
		catch (MappingException e) {
			throw e;
		}
		catch (Exception e) {
			throw new MappingException("Error creating solvable for " + functionClass + " " + functionSignature + ": " + e, e);
		}
	}

	/**
	 * Convert a java object to its proper ICL object representation.  Useful for marshalling.
	 * @param o  Java object to convert
	 * @return IclTerm representing object
	 * @throws MappingException.
	 */
	public IclTerm javaToIcl(Object o) throws MappingException {
		try {
			if(o == null)
				throw new MappingException("Null object cannot be mapped");

			if(o instanceof String) {
				return new IclStr((String)o);
			} else if(o instanceof Float) {
				return new IclFloat((Float)o);
			} else if(o instanceof Double) {
				return new IclFloat((Double)o);	    
			} else if(o instanceof Integer) {
				return new IclInt(((Integer)o).intValue());
			} else if(o instanceof Long) {
				// Long keeps its full value as an IclInt rather than being narrowed to int.
				return new IclInt(((Long)o).longValue());  
			} else if(o instanceof Character) {
				return new IclStr(o.toString());	
			} else if(o instanceof Byte) {
				return new IclInt(((Byte)o).intValue());
			} else if(o instanceof Short) {
				return new IclInt(((Short)o).intValue());
			} else if(o instanceof Boolean) {
				// Booleans travel as the strings "true" and "false"; iclToJava reads them back
				// through new Boolean.
				return new IclStr(o.toString());
			} else if(o.getClass().isArray()) { // arrays
				int n = Array.getLength(o);
				IclList list = new IclList();
				for(int i = 0; i < n; i++) {
					list.add(javaToIcl(Array.get(o,i)));
				}
				return list;
			} else if(o instanceof Collection) {
				IclList list = new IclList();
				for(Iterator iterator = ((Collection)o).iterator(); iterator.hasNext(); )
					list.add(javaToIcl(iterator.next()));
				return list;
			}
			else { // other objects in the class mapping
				ClassMapping classMapping = findClassMapping(o.getClass());
				if(classMapping == null)
					throw new MappingException("No mapping found for " + o);
				if(classMapping.getMapper() != null) { // object had a custom mapper defined
					return classMapping.getMapper().javaToIcl(o, this);
				}
				else { // use results from java mapping to extract icl mappings from object
					// Properties whose getter returns null are left out. PropertySetter then drops
					// any list element whose variables are unset.
					Map propertyMap = new HashMap();
					for(int j=0; j<classMapping.getProperties().length; j++) {
						PropertyMapping propertyMapping = classMapping.getProperties()[j];
						Object value = propertyMapping.getProperty().getReadMethod().invoke(o, new Object[0] );
						if(value != null) {
							propertyMap.put(propertyMapping.getProperty().getName(), value);
						}
					}

					// Parsing the printed template yields a new term, so PropertySetter's
					// replacements never alter the shared class mapping.
					IclTerm result = IclUtils.fromString(classMapping.getIcl().toString());
					new PropertySetter(propertyMap).traverse(result);
					return result;
				}
			}
		}
		catch (MappingException e) {
			throw e;
		}
		catch (Exception e) {
			throw new MappingException("Error translating object " + o + ": " + e, e);
		}
	}
		

	/**
	 * Convert an ICL term its proper Java object representation.  Useful for unmarshalling.
	 * @param targetClass The Java class
	 * @param iclTerm The ICL Term
	 * @return Java Object
	 * @throws MappingException.
	 */
	public Object iclToJava(Class targetClass, IclTerm iclTerm) throws MappingException {
		try {
			// A term is only turned into an array when it is a list. A non-list term for an array
			// class falls through to the class mapping lookup below.
			if (targetClass.isArray() && iclTerm.isList()) {
				Class componentType = targetClass.getComponentType();
				Object array = Array.newInstance(targetClass.getComponentType(), iclTerm.getNumChildren());
				for (int i=0; i<iclTerm.getNumChildren(); i++) {
					Array.set(array, i, iclToJava(componentType, iclTerm.getTerm(i)));
				}
				return array;
			} else {
			
				if(String.class.isAssignableFrom(targetClass)) {
					String value = getValue(iclTerm);
					if(value == null)
						throw new MappingException("Expecting " + targetClass + ", found: " + iclTerm);
					return value;
				}
				else if(Integer.class.isAssignableFrom(targetClass) || int.class.isAssignableFrom(targetClass)) {
					String value = getValue(iclTerm);
					if(value == null)
						throw new MappingException("Expecting " + targetClass + ", found: " + iclTerm);
					// The text goes through the wrapper's parser, so a float term such as 1.5
					// fails here with NumberFormatException, which is wrapped below.
					return new Integer(value);
				}
				else if(Float.class.isAssignableFrom(targetClass) || float.class.isAssignableFrom(targetClass)) {
					String value = getValue(iclTerm);
					if(value == null)
						throw new MappingException("Expecting " + targetClass + ", found: " + iclTerm);
					return new Float(value);
				}
				else if(Long.class.isAssignableFrom(targetClass) || long.class.isAssignableFrom(targetClass)) {
					String value = getValue(iclTerm);
					if(value == null)
						throw new MappingException("Expecting " + targetClass + ", found: " + iclTerm);
					return new Long(value);
				}
				else if(Double.class.isAssignableFrom(targetClass) || double.class.isAssignableFrom(targetClass)) {
					String value = getValue(iclTerm);
					if(value == null)
						throw new MappingException("Expecting " + targetClass + ", found: " + iclTerm);
					return new Double(value);
				}
				else if(Character.class.isAssignableFrom(targetClass) || char.class.isAssignableFrom(targetClass)) {
					String value = getValue(iclTerm);
					// A char target needs text of exactly one character; "ab" and "" are rejected.
					if(value==null || value.length()!=1)
						throw new MappingException("Expecting " + targetClass + ", found: " + iclTerm);
					return new Character(value.charAt(0));
				}
				else if(Byte.class.isAssignableFrom(targetClass) || byte.class.isAssignableFrom(targetClass)) {
					String value = getValue(iclTerm);
					if(value == null)
						throw new MappingException("Expecting " + targetClass + ", found: " + iclTerm);
					return new Byte(value);
				}
				else if(Short.class.isAssignableFrom(targetClass) || short.class.isAssignableFrom(targetClass)) {
					String value = getValue(iclTerm);
					if(value == null)
						throw new MappingException("Expecting " + targetClass + ", found: " + iclTerm);
					return new Short(value);
				}
				else if(Boolean.class.isAssignableFrom(targetClass) || boolean.class.isAssignableFrom(targetClass)) {
					String value = getValue(iclTerm);
					if(value == null)
						throw new MappingException("Expecting " + targetClass + ", found: " + iclTerm);
					// new Boolean is true only for "true" in any case. Any other text, such as
					// "yes" or "1", gives false without an error.
					return new Boolean(value);
				}
				else {
					ClassMapping classMapping = findClassMapping(targetClass);
					if(classMapping == null)
						throw new MappingException("No mapping for " + targetClass + " for icl " + iclTerm);

					if(classMapping.getMapper() != null) { // mapping had a custom mapper
						return classMapping.getMapper().iclToJava(targetClass, iclTerm, this);
					}
					else { // use java mapping to extract object fields from icl term
						VarMappingFinder varMappingFinder = new VarMappingFinder(this, classMapping);
						// Template variables are bound by walking the class template alongside the
						// term. Properties whose variable stays unbound keep the value the
						// constructor left.
						varMappingFinder.traverse(classMapping.getIcl(), iclTerm);
						if(varMappingFinder.isMatchFailed())
							throw new MappingException("Mapping failed: " + varMappingFinder.getReasonFailed());

						Map varMapping = varMappingFinder.getVarMapping();

						// The mapped class needs an accessible no-arg constructor.
						Object object = classMapping.getMappingClass().newInstance();
						for(int j=0; j<classMapping.getProperties().length; j++) {
							PropertyMapping propertyMapping = classMapping.getProperties()[j];
							IclTerm term = (IclTerm)varMapping.get(propertyMapping.getProperty().getName());
							if(term != null) {	   
								Object value = iclToJava(propertyMapping.getType(), term);

								// check that collections are being set properly
								Class propertyClass = propertyMapping.getProperty().getPropertyType();
								// Arrays built for a Collection-typed property are copied into a
								// collection. List and Set get LinkedList and HashSet, and other
								// types are instantiated directly.
								if (Collection.class
										.isAssignableFrom(propertyClass)
										&& value.getClass().isArray()) {
									Collection collection = null;
									if (propertyClass.equals(List.class)) {
										collection = new LinkedList();
									} else if (propertyClass.equals(Set.class)) {
										collection = new HashSet();
									} else {
										collection = (Collection) propertyClass
												.newInstance();
									}

									int length = Array.getLength(value);
									for (int i = 0; i < length; i++) {
										collection.add(Array.get(value, i));
									}
									propertyMapping.getProperty().getWriteMethod().invoke(object,
											new Object[] { collection });
								} else {
									propertyMapping.getProperty().getWriteMethod().invoke(object,
											new Object[] { value });
								}
							}
						}	    

						return object;
					}
				}
			}
		}
		catch (MappingException e) {
			throw e;
		}
		catch (Exception e) {
			throw new MappingException("Error translating icl " + iclTerm + " to " + targetClass + ": " + e, e);
		}
	}

	/**
	 * Returns the iclMapping that the OAAMapper is using to map object
	 * 
	 * @return the iclMapping
	 */
	public IclMapping getIclMapping() {
		return iclMapping;
	}

	/**
	 * Return the list of objects that may be used to invoke function calls
	 * 
	 * @return list of objects that can be used to call mapped functions
	 */
	public List getSolvableObjects() {
		return solvableObjects;
	}
	
	  /**
	   * Method to inject actual LibOaa object that is talking to the server.  This is necessary
	   * for solvables that are processed on a separate thread.
	   * @param libOaa
	   */
	  public void setLibOaa(LibOaa libOaa) {
	    this.libOaa = libOaa;
	  }
	
	private void answerFromResult(IclTerm goal, FunctionBinding functionBinding, Object result, IclList solutions) throws Exception {
		// Parsing the printed goal gives a separate copy, so filling in Result never changes the
		// incoming goal.
		IclTerm solution = IclUtils.fromString(goal.toString());

		if(functionBinding.getFunctionMapping().isReturnsResult()) {
			// A null result adds no solution at all. A function that returns no result still
			// answers with the goal unchanged.
			if(result == null) { // dont answer it
				return;
			}

			if(logger.isDebugEnabled())
				logger.debug("Result from " + functionBinding.getFunctionMapping().getFunctionSignature().getName() + ": " + result);
			IclTerm resultIcl = javaToIcl(result);

			ResultSetter resultSetter = new ResultSetter(this, resultIcl);

			// The function template and the solution are walked together, and the template
			// variable named Result is replaced with the converted result.
			resultSetter.traverse(functionBinding.getFunctionMapping().getIcl(), solution);
		}

		solutions.add(solution);
	}

	private Object callFunction(IclTerm goal, FunctionBinding functionBinding) throws MappingException {
		try {
			FunctionMapping functionMapping = functionBinding.getFunctionMapping();
			
			Object object = null;
			// The first registered object whose class is the function class or a subclass serves
			// the call, so registration order matters when several qualify.
			for(Iterator iterator = solvableObjects.iterator(); iterator.hasNext() && object == null;) {
				Object o = iterator.next();
				if(functionMapping.getFunctionClass().isAssignableFrom(o.getClass())) {
					object = o;
				}
			}

			if(object == null) {
				throw new MappingException("No object found that satisfies the mapping: " + goal);
			}				


			Map varMapping = functionBinding.getVarMapping();

			Object[] args = new Object[functionMapping.getParameters().length];
			for(int i=0; i<args.length; i++) {
				ParameterMapping parameter = functionMapping.getParameters()[i];
				IclTerm param = (IclTerm)varMapping.get(parameter.getName());
				// Every mapped parameter must be bound by the goal match. A template that leaves
				// one unbound fails here, not in the invoked method.
				if(param == null)
					throw new MappingException("No function found for icl: " + goal);

				// A parameter-level mapper takes precedence over class mappings and the built-in
				// conversions.
				if(parameter.getMapper() != null) {
					args[i] = parameter.getMapper().iclToJava(parameter.getType(), param, this);
				}
				else {
					args[i] = iclToJava(parameter.getType(), param);
				}	
			}


			// This may replace array arguments with collections inside args, so it must run before
			// invoke.
			validateFunctionParameters(args, functionMapping.getFunctionSignature()
					.getParameterTypes());
			return functionMapping.getFunctionSignature().invoke(object, args);
		}
		catch(MappingException e) {
			throw e;
		}
		catch(Exception e) {
			throw new MappingException("Error calling function " + functionBinding.getFunctionMapping().getFunctionClass().getName() + "." + functionBinding.getFunctionMapping().getFunctionSignature().getName() + ": " + e, e);
		}
	}

	private void validateFunctionParameters(Object[] args, Class[] paramTypes)
		throws MappingException, IllegalAccessException, InstantiationException {
		if (args.length != paramTypes.length) {
			throw new MappingException("Expected " + paramTypes.length
					+ " parameters for function, only found " + args.length);
		}

		for (int i = 0; i < args.length; i++) {
			Object arg = args[i];
			Class paramClass = paramTypes[i];
			if (Collection.class
					.isAssignableFrom(paramClass) && arg.getClass().isArray()) {
				// convert arrays to collection if necessary
				Collection collection = null;
				// Only the exact List and Set interfaces get LinkedList and HashSet. Any other
				// collection type needs a public no-arg constructor, so a parameter typed as plain
				// Collection fails here.
				if (paramClass.equals(List.class)) {
					collection = new LinkedList();
				} else if (paramClass.equals(Set.class)) {
					collection = new HashSet();
				} else {
					collection = (Collection) paramClass.newInstance();
				}

				int length = Array.getLength(arg);
				for (int j = 0; j < length; j++) {
					collection.add(Array.get(arg, j));
				}

				args[i] = collection;
			}
			/* numbers are allowed for primitive types */
			else if (( paramClass.isPrimitive() && (Number.class.isAssignableFrom( arg.getClass()  )  || 
					Character.class.isAssignableFrom( arg.getClass()  ) ||
					Boolean.class.isAssignableFrom( arg.getClass()  ))) ||
					paramClass.isAssignableFrom(arg.getClass())) {
				/* fine */
			} else {
				throw new MappingException("Parameter " + i
						+ " is of type " + paramClass.getName()
						+ " and the argument " + arg + " is not assignable to "
						+ arg.getClass());
			}			
		}
	}
	
	
	/**
	 * Only an exact class match counts; a subclass of a mapped class gets no mapping.
	 */
	private ClassMapping findClassMapping(Class c) {
		for(int j=0; j<iclMapping.getClassMappings().length; j++) {
			if(iclMapping.getClassMappings()[j].getMappingClass().equals(c)) {
				return iclMapping.getClassMappings()[j];
			}
		}
		return null;
	}

	private FunctionBinding findFunctionBinding(IclTerm goal) throws MappingException {
		Map varMapping = null;
		FunctionMapping functionMapping = null;
		// The first function mapping whose template matches the goal wins, so the order of the
		// mappings decides overlapping matches. The loop stops as soon as varMapping is set, so
		// functionMapping then holds the matched entry.
		for(int i=0; i<iclMapping.getFunctionMappings().length && varMapping == null; i++) {
			functionMapping = iclMapping.getFunctionMappings()[i];

			VarMappingFinder varMappingFinder = new VarMappingFinder(this, functionMapping);
			varMappingFinder.traverse(functionMapping.getIcl(), goal);
			if(!varMappingFinder.isMatchFailed()) {
				varMapping = varMappingFinder.getVarMapping();
			}
		}	

		if(varMapping != null) {
			FunctionBinding functionBinding = new FunctionBinding();
			functionBinding.setFunctionMapping(functionMapping);
			functionBinding.setVarMapping(varMapping);
			return functionBinding;
		}
		else {
			throw new MappingException("No valid function mapping found for icl " + goal);
		}
	}


	private String getFunctor(IclTerm iclTerm) {
		if(iclTerm != null && iclTerm.isStruct())
			return ((IclStruct)iclTerm).getFunctor();
		else
			return null;
	}

	/**
	 * Only strings, integers and floats have a text value. Structs, lists and variables give null,
	 * which callers turn into a MappingException.
	 */
	private static String getValue(IclTerm iclTerm) {
		if(iclTerm.isStr())
			return ((IclStr)iclTerm).toUnquotedString();
		else if(iclTerm.isInt())
			return ((IclInt)iclTerm).toInteger().toString();
		else if(iclTerm.isFloat())
			return ((IclFloat)iclTerm).toFloatObject().toString();
		else
			return null;
	}

	/**
	 * Lowercases the first letter so ICL variable names line up with bean property names, for
	 * example "FirstName" becomes "firstName". Null and "" are returned as given.
	 */
	private String fixPropertyName(String property) {
		if(property != null && property.length() > 0)
			return Character.toLowerCase(property.charAt(0)) + property.substring(1);
		else
			return property;
	}


	private static class ResultSetter extends IclDualTraversal {
		private IclTerm result;
		private final OAAMapper oaaMapper;

		public ResultSetter(OAAMapper oaaMapper, IclTerm result) {
			this.oaaMapper = oaaMapper;
			this.result = result;
		}

		protected boolean visit(IclTerm template, IclTerm solution) throws MappingException {
			// Only a variable literally named Result is replaced. Returning false stops the walk
			// from descending into the inserted term.
			if(template.isVar() && template.toString().equals("Result")) {
				super.replace(result);
				return false;
			} else
				return true;
		}
	}

	private class FunctionBinding {
		private FunctionMapping functionMapping;

		private Map varMapping;

		public FunctionMapping getFunctionMapping() {
			return functionMapping;
		}

		public void setFunctionMapping(FunctionMapping functionMapping) {
			this.functionMapping = functionMapping;
		}

		public Map getVarMapping() {
			return varMapping;
		}

		public void setVarMapping(Map varMapping) {
			this.varMapping = varMapping;
		}
	}

	private class PropertySetter extends IclTraversal {
		private Map propertyMap;
		private List unsetProperties = new LinkedList();

		public PropertySetter(Map propertyMap) {
			this.propertyMap = propertyMap;
		}

		public List getUnsetProperties() {
			return unsetProperties;
		}

		/**
		 * Each variable is replaced by the converted value of its property, or recorded as unset
		 * when the map has no value for it.
		 */
		protected boolean visit(IclVar var) throws MappingException {
			String name = fixPropertyName(var.toString());

			Object value = propertyMap.get(name);
			if(value != null) { // value exists
				super.replace(javaToIcl(value));
			}
			else { // value does not exist
				unsetProperties.add(name);	
			}

			return false;
		}

		protected boolean visit(IclList iclList) throws MappingException {
			int i=0;
			// A separate setter collects unset names per element, so gaps inside list elements
			// remove just those elements and are not recorded on this setter.
			PropertySetter setter = new PropertySetter(propertyMap);

			for(Iterator iterator = iclList.listIterator(); iterator.hasNext(); ) {
				IclTerm iclTerm = (IclTerm)iterator.next();
				setter.getUnsetProperties().clear();
				setter.traverse(iclTerm, iclList, i);

				// remove icl terms that do not have any value mapped for them
				if(setter.getUnsetProperties().size() > 0) {
					iterator.remove();
				}
				else {
					// The index advances only for kept elements, so after a removal the next
					// element is replaced at its new position.
					i++;
				}
			}
			return false;
		}
	}


	/**
	 * Matches a template against a term and records which subterm each template variable stands
	 * for, keyed by property name.
	 */
	private static class VarMappingFinder extends IclDualTraversal {
		private Map varMapping;
		private AbstractMapping mapping;
		private final OAAMapper oaaMapper;

		public VarMappingFinder(OAAMapper oaaMapper, AbstractMapping mapping) {
			this.oaaMapper = oaaMapper;
			varMapping = new HashMap();
			this.mapping = mapping;
		}

		public Map getVarMapping() {
			return varMapping;
		}

		public boolean visit(IclTerm template, IclTerm iclTerm) throws MappingException {
			try {
				if(template.isVar()) { // template is variable				
					// A template variable binds to the whole corresponding term, and its children
					// are not visited.
					varMapping.put(oaaMapper.fixPropertyName(template.toString()), iclTerm);
					return false;
				}
				else if(template.isList() && iclTerm.isList()) { // template is a list, see if it matches up
					// Lists match regardless of order. Every element of the term must match some
					// template child, but template children that match nothing are not required.
					for(int i=0; i<iclTerm.getNumChildren() && !isMatchFailed(); i++) {
						IclTerm term = iclTerm.getTerm(i);
						boolean match = false;
						for(int j=0; j<template.getNumChildren() && !match; j++) {
							IclTerm templateChild = template.getTerm(j);

							if(templateChild.isVar()) { // a variable somewhere in the template
								String propName = oaaMapper.fixPropertyName(templateChild.toString());

								Class propClass = mapping.getPropertyType(propName);
								ClassMapping classMapping = oaaMapper.findClassMapping(propClass);
								if(classMapping != null) {   
									//find a class mapping for the variable               	
									if(classMapping.getIcl() != null) {
										IclTerm classMappingTerm = classMapping.getIcl();

										// A variable whose property class is mapped by a struct
										// template accepts a struct with the same functor and the
										// same number of children.
										if(classMappingTerm.isStruct() && term.isStruct()) {
											// structures with same functor and arity match (properties match)    					    					    				
											if(oaaMapper.getFunctor(classMappingTerm).equals(oaaMapper.getFunctor(term)) &&
													classMappingTerm.getNumChildren() == term.getNumChildren()) {
												varMapping.put(propName, term);
												match = true;
											}
										}
									}				    				
									else if(classMapping.getMapper() != null) {
										/* has an external mapping */
										/* mark this as successful, so that the object can lookup the mapping */
										match = true;
									}
								}

							}
							else { // not a variable in template				    		
								// A fresh finder is used so that the bindings of a failed attempt
								// never reach this mapping.
								VarMappingFinder varMappingFinder = new VarMappingFinder(oaaMapper, mapping);
								varMappingFinder.traverse(templateChild, term);
								if(!varMappingFinder.isMatchFailed()) {
									varMapping.putAll(varMappingFinder.getVarMapping());
									match = true;
								}
							}
						}
						if(!match) {
							matchFailed("Icl match could not be found for " + term);
						}
					}
					return false;
				}
				else { // continue looking for variables in the template
					// Returning true keeps the walk going into the children of both terms.
					return true;
				}
			}
			catch(MappingException e) {
				throw e;
			}
			catch(Exception e) {
				throw new MappingException("Exception caught: " + e, e);
			}
		}
	}
}
