package com.lorsalix.oaa2.mapper;

import java.util.Arrays;

/**
 * Java class to ICL mapping
 */
public class ClassMapping extends AbstractMapping
{
  private Class                 mappingClass;
  private PropertyMapping[]     properties;
  private IclMapper             mapper;

  /**
   * Get the class for this mapping
   */
  public Class getMappingClass()
  {
    return mappingClass;
  }

  public void setMappingClass(Class mappingClass)
  {
    this.mappingClass = mappingClass;
  }

  /**
   * Get the array of properties for this mapping
   */
  public PropertyMapping[] getProperties()
  {
    return properties;
  }

  public void setProperties(PropertyMapping[] properties)
  {
    this.properties = properties;
  }

  /**
   * Set the complex mapper for this class mapping
   */
  public void setMapper(IclMapper mapper)
  {
    this.mapper = mapper;
  }

  /**
   * Get the complex mapper for this class mapping
   */
  public IclMapper getMapper()
  {
    return mapper;
  }

  public String toString()
  {
    return "ClassMapping{" +
        "mappingClass=" + mappingClass +
        ", properties=" + (properties == null ? null : Arrays.asList(properties)) +
        ", mapper=" + mapper + "}";
  }

  /**
   * Searches properties by bean property name and returns null when none matches. The properties
   * array must be set; the parser sets it only for mappings without a custom mapper.
   */
  public Class getPropertyType(String propertyName)
  {
    for(int i = 0; i < properties.length; i++)
    {
      PropertyMapping property = properties[i];
      // Names are compared exactly, so callers must pass the decapitalized form, e.g. "name" for
      // template variable Name.
      if(property.getProperty().getName().equals(propertyName))
        return property.getType();
    }
    return null;
  }
}
