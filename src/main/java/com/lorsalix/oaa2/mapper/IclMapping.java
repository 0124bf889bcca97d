package com.lorsalix.oaa2.mapper;

import java.util.Arrays;

/**
 * Collection of ICL to Java mappings for functions and classes
 */
public class IclMapping
{
  /**
   * Both arrays are filled by the parser in document order. They are empty rather than null when
   * the document has none of that kind.
   */
  private FunctionMapping[] functionMappings;
  private ClassMapping[] classMappings;

  /**
   * get an array of function mappings
   */
  public FunctionMapping[] getFunctionMappings()
  {
    return functionMappings;
  }

  public void setFunctionMappings(FunctionMapping[] functionMappings)
  {
    this.functionMappings = functionMappings;
  }

  /**
   * Get an array of class mappings
   */
  public ClassMapping[] getClassMappings()
  {
    return classMappings;
  }

  public void setClassMappings(ClassMapping[] classMappings)
  {
    this.classMappings = classMappings;
  }

  public String toString()
  {
    // A null array prints as null rather than failing in Arrays.asList.
    return "IclMapping{" +
        "functionMappings=" + (functionMappings == null ? null : Arrays.asList(functionMappings)) +
        ", classMappings=" + (classMappings == null ? null : Arrays.asList(classMappings)) + "}";
  }
}
