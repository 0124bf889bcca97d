package com.lorsalix.oaa2.mapper;

import com.lorsalix.oaa2.icl.IclTerm;

/**
 * Base ICL/Java class mapping.
 */
public abstract class AbstractMapping
{
  /**
   * Set by the parser from the mapping's icl element. For a class mapping with a custom mapper it
   * is never set and stays null.
   */
  private IclTerm icl;

  /**
   * Get the ICL predicate form of the mapping. For a function mapping
   * the template has variables named Arg0, Arg1, etc. corresponding to the
   * function arguments. If the function returns a result, there is also a 
   * variable named Result. For a class mapping the template has variables 
   * named for the properties of the object. 
   */
  public IclTerm getIcl()
  {
    return icl;
  }

  public void setIcl(IclTerm icl)
  {
    this.icl = icl;
  }

  /**
   * Get the property type for the given property
   */
  public abstract Class getPropertyType(String propertyName);
}
