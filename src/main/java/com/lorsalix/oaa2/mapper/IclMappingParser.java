/*
 * Builds an IclMapping from an XML document whose root icl-mapping holds function and class
 * elements, each carrying an icl template written as an ICL term. Parsing runs in two passes:
 * parseMappings turns each element into a FunctionMapping or ClassMapping, resolving Java types by
 * reflection and bean introspection and collecting template variables with FindVarNames; only then
 * does validateMapping check cross-references. Because validation waits until both arrays are
 * complete, a function or class may refer to a class mapped later in the document. Nested var
 * elements refine the type and custom IclMapper of individual template variables.
 */
package com.lorsalix.oaa2.mapper;

import antlr.RecognitionException;
import antlr.TokenStreamException;

import com.lorsalix.oaa2.icl.IclTerm;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;

/**
 * Parser for ICL-to-Java mappings
 */
public class IclMappingParser 
{
  /**
   * One reader is kept for the parser's lifetime and reused by each parse call.
   */
  private SAXReader saxReader = new SAXReader();
  
  public IclMappingParser() 
  {
  }
  
  /**
   * Parse ICL to Java mappings from an InputStream
   * @param stream The InputStream to read for mappings
   * @return The IclMapping that contains the mappings
   * @throw MappingException When mapping fails
   */
  public IclMapping parse(InputStream stream) throws MappingException
  {
    // The stream and reader overloads both wrap their input and delegate to the InputSource form,
    // so parsing and validation happen in one place.
    return parse(new InputSource(stream));
  }

  /**
   * Parse ICL to Java mappings from a Reader
   * @param reader The Reader to read for mappings
   * @return The IclMapping that contains the mappings
   * @throw MappingException When mapping fails
   */
  public IclMapping parse(Reader reader) throws MappingException
  {
    return parse(new InputSource(reader));
  }
  
  /**
   * Parse ICL to Java mappings from an InputSource
   * @param source The InputSource to read for mappings
   * @return The IclMapping that contains the mappings
   * @throw MappingException When mapping fails
   */
  public IclMapping parse(InputSource source) throws MappingException
  {
    try 
    {
      // XML syntax errors surface here as DocumentException and are rewrapped below as
      // MappingException; other failures come out of parseMappings or validateMapping.
      Document document = saxReader.read(source);
      IclMapping iclMapping = new IclMapping();
      parseMappings(document, iclMapping);
      validateMapping(iclMapping);
      return iclMapping;
    } 
    catch(DocumentException e) 
    {
      throw new MappingException("Invalid XML: " + e, e);
    }
  }
  
  // private implementation

  private void parseMappings(Document document, IclMapping iclMapping) throws MappingException
  {
    try
    {
      // The function and class arrays are sized to the matching element count and filled in
      // document order, so array position follows element position.
      List functionMappings = document.selectNodes("/icl-mapping/function");
      iclMapping.setFunctionMappings(new FunctionMapping[functionMappings.size()]);
      int functionIndex = 0;
      for(Iterator iter = functionMappings.iterator(); iter.hasNext(); )
      {
        Element mappingNode = (Element)iter.next();
        iclMapping.getFunctionMappings()[functionIndex++] = parseFunctionMapping(mappingNode);
      }

      List classMappings = document.selectNodes("/icl-mapping/class");
      iclMapping.setClassMappings(new ClassMapping[classMappings.size()]);
      int classIndex = 0;
      for(Iterator iter = classMappings.iterator(); iter.hasNext(); )
      {
        Element mappingNode = (Element)iter.next();
        iclMapping.getClassMappings()[classIndex++] = parseClassMapping(mappingNode);
      }
    }
    catch(MappingException e)
    {
      // Mapping errors that are already descriptive pass through untouched instead of being
      // wrapped a second time.
      throw e;
    }
    catch(Exception e)
    {
      // Reflection, ANTLR parse and introspection failures from the helpers, among others, become
      // MappingException here, which is why the helpers can declare so many checked exceptions.
      throw new MappingException("Mapping exception: " + e.toString(), e);
    }
  }

  private FunctionMapping parseFunctionMapping(Element mappingNode)
      throws MappingException, ClassNotFoundException, TokenStreamException,
             RecognitionException, IllegalAccessException, InstantiationException
  {
    FunctionMapping functionMapping = new FunctionMapping();

    Class functionClass = getClass(mappingNode.attributeValue("type"));
    functionMapping.setFunctionClass(functionClass);

    String functionName = mappingNode.attributeValue("name");

    // see if there is a ownThread attribute, default is false
    String ownThreadValue = mappingNode.attributeValue("ownThread");
    // Only the exact lowercase string true enables own-thread execution; a missing attribute or
    // any other value leaves it false.
    functionMapping.setOwnThread((ownThreadValue != null) && ownThreadValue.equals("true"));

    Node iclNode = mappingNode.selectSingleNode("./icl");
    IclTerm template = IclTerm.fromString(iclNode.getText());
    functionMapping.setIcl(template);

    // Every variable occurrence is listed: a template such as f(Arg0, Arg1, Result) yields Arg0,
    // Arg1 and Result, and a variable used twice appears twice.
    List argumentIds = getVarNames(template);

    // rip out Result slot since it isn't a parameter
    for(Iterator iter = argumentIds.iterator(); iter.hasNext(); )
    {
      String id = (String)iter.next();
      // Result marks that the function's return value fills that slot, so it is dropped from the
      // list before the list length is used as the parameter count; any other name must start with
      // Arg.
      if(id.equals("Result"))
      {
        functionMapping.setReturnsResult(true);
        iter.remove();
      }
      else if(!id.startsWith("Arg"))
        throw new MappingException("ICL mapping for function " + functionName +
                                   " has malformed argument " + id);
    }

    // allocate storage for the argument mappings
    ParameterMapping[] parameterMappings = new ParameterMapping[argumentIds.size()];
    functionMapping.setParameters(parameterMappings);

    for(Iterator iter = argumentIds.iterator(); iter.hasNext(); )
    {
      // The name is stored with a lowercase first letter, so Arg2 becomes arg2; the substring
      // still strips three characters, leaving the index 2.
      String id = fixPropertyName((String)iter.next());
      try
      {
        int index = Integer.parseInt(id.substring("Arg".length()));
        // The array length equals the number of Arg variables, so the indexes must form exactly 0
        // to n-1. With only Arg0 and Arg2 the length is 2 and index 2 is rejected; with Arg0 used
        // twice, the second occurrence finds its slot filled and is rejected.
        if(index < 0 || index >= parameterMappings.length || parameterMappings[index] != null)
          throw new MappingException("ICL mapping for function " + functionName +
                                     " has malformed argument " + id);
        ParameterMapping parameterMapping = new ParameterMapping();
        parameterMapping.setName(id);
        parameterMappings[index] = parameterMapping;
      }
      catch(NumberFormatException e)
      {
        throw new MappingException("ICL mapping for function " + functionName +
                                   " has malformed argument " + id, e);
      }
    }

    // now get the java method associated with this mapping
    Method[] methods = functionMapping.getFunctionClass().getMethods();
    // The loop stops at the first public method, inherited ones included, whose name and parameter
    // count match and which returns a value when a Result slot exists; among overloads with equal
    // counts, the one getMethods lists first wins.
    for(int i = 0; i < methods.length && functionMapping.getFunctionSignature() == null; i++)
    {
      Method method = methods[i];

      if(method.getName().equals(functionName) &&
         method.getParameterTypes().length == parameterMappings.length &&
         (!functionMapping.isReturnsResult() || method.getReturnType() != Void.TYPE))
      {
        functionMapping.setFunctionSignature(method);
      }
    }
    if(functionMapping.getFunctionSignature() == null)
      throw new MappingException("No matching function " + functionName +
                                 " found with " + parameterMappings.length + " arguments");
    // Parameter types default to the Java method's declared types, matched by position with the
    // ArgN index.
    Class[] argumentTypes = functionMapping.getFunctionSignature().getParameterTypes();
    for(int i = 0; i < argumentTypes.length; i++)
    {
      functionMapping.getParameters()[i].setType(argumentTypes[i]);
    }

    List variableNodes = mappingNode.selectNodes("./var");
    for(Iterator iter = variableNodes.iterator(); iter.hasNext(); )
    {
      Element variableNode = (Element)iter.next();
      // Var names go through the same first-letter lowering as template variables, so a var named
      // Arg0 matches parameter arg0.
      String id = fixPropertyName(variableNode.attributeValue("name"));
      Class type = getClass(variableNode.attributeValue("type"));
      IclMapper mapper = getMapper(variableNode);

      for(int i = 0; i < parameterMappings.length; i++)
      {
        ParameterMapping parameterMapping = parameterMappings[i];
        if(parameterMapping.getName().equals(id))
        {
          // The type attribute overrides the declared parameter type only when present, while the
          // mapper is assigned unconditionally, so a var without a mapper attribute leaves the
          // parameter with a null mapper.
          if(type != null)
            parameterMapping.setType(type);
          parameterMapping.setMapper(mapper);
        }
      }
    }

    return functionMapping;
  }

  private ClassMapping parseClassMapping(Element mappingNode)
      throws ClassNotFoundException, TokenStreamException, RecognitionException,
             MappingException, IntrospectionException, IllegalAccessException,
             InstantiationException
  {
    ClassMapping classMapping = new ClassMapping();

    Class mappingClass = getClass(mappingNode.attributeValue("type"));
    classMapping.setMappingClass(mappingClass);

    // A class with a mapper attribute is handled entirely by that IclMapper: its icl template and
    // properties are not read, properties stay null, and validateMapping skips such classes.
    classMapping.setMapper(getMapper(mappingNode));

    if(classMapping.getMapper() == null)
    {
      Node iclNode = mappingNode.selectSingleNode("./icl");
      IclTerm template = IclTerm.fromString(iclNode.getText());
      classMapping.setIcl(template);

      BeanInfo beanInfo = Introspector.getBeanInfo(mappingClass);
      PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();

      List variableNames = getVarNames(template);

      // get arrays for the properties
      PropertyMapping[] propertyMappings = new PropertyMapping[variableNames.size()];
      classMapping.setProperties(propertyMappings);

      int index = 0;
      for(Iterator iter = variableNames.iterator(); iter.hasNext(); )
      {
        PropertyMapping propertyMapping = new PropertyMapping();
        propertyMappings[index++] = propertyMapping;

        // Template variables are capitalised like ICL variables, so Name is looked up as the bean
        // property name; the inner loop stops at the first descriptor with that name.
        String propertyName = fixPropertyName((String)iter.next());
        for(int i = 0; i < propertyDescriptors.length && propertyMapping.getProperty() == null; i++)
        {
          if(propertyDescriptors[i].getName().equals(propertyName))
          {
            propertyMapping.setProperty(propertyDescriptors[i]);
            propertyMapping.setType(propertyDescriptors[i].getPropertyType());
          }
        }
        // Each template variable must correspond to a bean property with both a getter and a
        // setter; a variable naming no property, or a read-only property, fails the whole parse.
        if(propertyMapping.getProperty() == null ||
           propertyMapping.getProperty().getReadMethod() == null ||
           propertyMapping.getProperty().getWriteMethod() ==null)
          throw new MappingException("No matching property " + propertyName +
                                     " found in class " + classMapping.getMappingClass().getName() +
                                     " with correct read and write methods");
      }

      List variableNodes = mappingNode.selectNodes("./var");
      for(Iterator iter = variableNodes.iterator(); iter.hasNext(); )
      {
        Element variableNode = (Element)iter.next();
        String id = fixPropertyName(variableNode.attributeValue("name"));
        Class type = getClass(variableNode.attributeValue("type"));
        IclMapper mapper = getMapper(variableNode);

        for(int i = 0; i < propertyMappings.length; i++)
        {
          PropertyMapping propertyMapping = propertyMappings[i];
          // Every property mapping has a descriptor here, because the check above would have
          // thrown otherwise.
          if(propertyMapping.getProperty().getName().equals(id))
          {
            if(type != null)
              propertyMapping.setType(type);
            propertyMapping.setMapper(mapper);
          }
        }
      }
    }

    return classMapping;
  }

  private IclMapper getMapper(Element mappingNode)
      throws ClassNotFoundException, MappingException, IllegalAccessException,
             InstantiationException
  {
    // The named class must implement IclMapper and is instantiated through its public no-argument
    // constructor; with no attribute the result is null, meaning template-based mapping.
    String className = mappingNode.attributeValue("mapper");
    if(className != null)
    {
      Class mapperClass = getClass(className);
      if(IclMapper.class.isAssignableFrom(mapperClass))
        return (IclMapper)mapperClass.newInstance();
      throw new MappingException("Mapper " + className + " doesn't implement IclMapper interface");
    }
    return null;
  }

  private List getVarNames(IclTerm template) throws MappingException
  {
    // Traverses the whole template and returns the variable names in visit order.
    FindVarNames traverse = new FindVarNames();
    traverse.traverse(template);
    return traverse.getVarNames();
  }

  private String fixPropertyName(String propertyName)
  {
    // Lowers just the first character, turning ICL-style variable names such as FirstName into
    // bean-style firstName; null and empty names come back unchanged.
    if(propertyName == null || propertyName.length() <= 0)
      return propertyName;
    else
      return Character.toLowerCase(propertyName.charAt(0)) + propertyName.substring(1);
  }

  private Class getClass(String name) throws ClassNotFoundException
  {
    if(name == null)
      return null;
    // Primitive names are matched explicitly below because Class.forName cannot load primitive
    // types; anything else must be a fully qualified class name. A null name gives null, which the
    // var handling treats as no type override.
    name = name.trim();
    if(name.endsWith("[]"))
    {
      int dimension = 0;
      // Counts each [] pair by jumping to it and stepping past it. For int[][] (length 7), matches
      // at 3 and 5 give dimension 2, and the loop ends when i reaches 7.
      for(int i = 0; i < name.length() && i != -1; i += 2)
      {
        i = name.indexOf("[]", i);
        dimension++;
      }
      name = name.substring(0, name.indexOf("[]"));
      // The base name is resolved recursively, and a zero-length array with that many dimensions
      // is created just to obtain its class, so int[][] resolves to the int[][] class.
      return Array.newInstance(getClass(name), new int[dimension]).getClass();
    }
    else if(name.equals("int"))
      return Integer.TYPE;
    else if(name.equals("float"))
      return Float.TYPE;
    else if(name.equals("long"))
      return Long.TYPE;
    else if(name.equals("double"))
      return Double.TYPE;
    else if(name.equals("char"))
      return Character.TYPE;
    else if(name.equals("byte"))
      return Byte.TYPE;
    else if(name.equals("short"))
      return Short.TYPE;
    else if(name.equals("boolean"))
      return Boolean.TYPE;
    else
      return Class.forName(name);
  }

  private void validateMapping(IclMapping iclMapping)
       throws MappingException
  {
    FunctionMapping[] functionMappings = iclMapping.getFunctionMappings();
    ClassMapping[] classMappings = iclMapping.getClassMappings();

    // Each parameter's type, with array dimensions stripped, must be a basic type or exactly equal
    // to the class of some class mapping. For a String[] parameter, the element type String counts
    // as basic. Subclasses do not match because equality is used.
    for(int i = 0; i < functionMappings.length; i++)
    {
      FunctionMapping functionMapping = functionMappings[i];
      for(int j = 0; j < functionMapping.getParameters().length; j++)
      {
        Class objectType = getComponentType(functionMapping.getParameters()[j].getType());

        if(!isBasicType(objectType))
        {
          boolean found = false;
          for(int k = 0; k < classMappings.length && !found; k++)
            found = classMappings[k].getMappingClass().equals(objectType);
          if(!found)
            throw new MappingException("Function " + functionMapping.getFunctionSignature().getName() +
                                       " has no mapping for parameter " + j + " of type " + objectType.getName());
        }
      }
    }

    for(int i = 0; i < classMappings.length; i++)
    {
      ClassMapping classMapping = classMappings[i];
      // Classes with a custom mapper have no properties to check, so only template-mapped classes
      // are validated.
      if(classMapping.getMapper() == null)
      {
        for(int j = 0; j < classMapping.getProperties().length; j++)
        {
          PropertyMapping propertyMapping = classMapping.getProperties()[j];

          Class objectType = getComponentType(propertyMapping.getType());

          if(!isBasicType(objectType))
          {
            boolean found = false;
            for(int k = 0; k < classMappings.length && !found; k++)
              found = classMappings[k].getMappingClass().equals(objectType);
            if(!found)
              throw new MappingException("Class " + classMapping.getMappingClass().getName() +
                                         " has no mapping for property " +
                                         propertyMapping.getProperty().getName() +
                                         " of type " + objectType.getName());
          }
        }
      }
    }
  }

  private boolean isBasicType(Class type)
  {
    // These wrappers, their primitives and String count as directly representable and need no
    // class mapping.
    return type.equals(Integer.class) ||
        type.equals(Integer.TYPE) ||

        type.equals(Float.class) ||
        type.equals(Float.TYPE) ||

        type.equals(Long.class) || 
        type.equals(Long.TYPE) ||

        type.equals(Double.class) ||
        type.equals(Double.TYPE) ||

        type.equals(Byte.class) ||
        type.equals(Byte.TYPE) ||

        type.equals(Short.class) ||
        type.equals(Short.TYPE) ||

        type.equals(Boolean.class) ||
        type.equals(Boolean.TYPE) ||

        type.equals(String.class);
  }

  private Class getComponentType(Class type)
  {
    // Unwraps every dimension, so Foo[][] yields Foo.
    while(type.isArray())
      type = type.getComponentType();
    return type;
  }

}
