package com.lorsalix.oaa2.mapper;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Mapping from a Java function to an ICL predicate
 */
public class FunctionMapping extends AbstractMapping
{
  private Class                 functionClass;
  private Method                functionSignature;
  private ParameterMapping[]    parameters;
  /**
   * Set by the parser when the template contains a Result variable. Result is never counted among
   * the parameters.
   */
  private boolean               returnsResult = false;
  /**
   * False unless the mapping's ownThread attribute is exactly "true".
   */
  private boolean               ownThread = false;

  /**
   * Get the class that the function is in
   */
  public Class getFunctionClass()
  {
    return functionClass;
  }

  public void setFunctionClass(Class functionClass)
  {
    this.functionClass = functionClass;
  }

  /**
   * Get the Java method for this mapping
   */
  public Method getFunctionSignature()
  {
    return functionSignature;
  }

  public void setFunctionSignature(Method functionSignature)
  {
    this.functionSignature = functionSignature;
  }

  /**
   * Answer true if this function returns a result that can be unified
   * with the ICL predicate situated in the Result slot of the ICL predicate
   * template
   */
  public boolean isReturnsResult()
  {
    return returnsResult;
  }

  public void setReturnsResult(boolean returnsResult)
  {
    this.returnsResult = returnsResult;
  }

  /**
   * Get the parameter mapping descriptions
   */
  public ParameterMapping[] getParameters()
  {
    return parameters;
  }

  public void setParameters(ParameterMapping[] parameters)
  {
    this.parameters = parameters;
  }

  public String toString()
  {
    return "FunctionMapping{" +
        "functionClass=" + functionClass +
        ", functionSignature=" + functionSignature +
        ", parameters=" + (parameters == null ? null : Arrays.asList(parameters)) +
        ", returnsResult=" + returnsResult + "}";
  }

  /**
   * Looks up parameters by their stored name, such as "arg0" for template variable Arg0. Returns
   * null if none matches.
   */
  public Class getPropertyType(String propertyName)
  {
    for(int i = 0; i < parameters.length; i++)
    {
      ParameterMapping parameter = parameters[i];
      if(parameter.getName().equals(propertyName))
        return parameter.getType();
    }
    return null;
  }

  /**
   * Answer true if this mapping specifies that the function must be run in
   * it's own thread.
   */
  public boolean isOwnThread()
  {
    return ownThread;
  }

  /**
   * Sets the own thread function attribute
   */
  public void setOwnThread(boolean ownThread)
  {
    this.ownThread = ownThread;
  }
}
