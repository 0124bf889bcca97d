package com.lorsalix.oaa2.mapper;

import java.beans.PropertyDescriptor;

/**
 * Mapping of one bean property named by a template variable: the property, the Java type its
 * value is read as and an optional custom mapper.
 */
public class PropertyMapping
{
  private PropertyDescriptor property;
  private Class              type;
  private IclMapper          mapper;

  public PropertyDescriptor getProperty()
  {
    return property;
  }

  public void setProperty(PropertyDescriptor property)
  {
    this.property = property;
  }

  public Class getType()
  {
    return type;
  }

  public void setType(Class type)
  {
    this.type = type;
  }

  public void setMapper(IclMapper mapper)
  {
    this.mapper = mapper;
  }
}
