package com.lorsalix.oaa2.mapper;

/**
 * Mapping of one function argument: its name in the template (arg0, arg1...), its Java type and
 * an optional custom mapper.
 */
public class ParameterMapping
{
  private String    name;
  private Class     type;
  private IclMapper mapper;

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public Class getType()
  {
    return type;
  }

  public void setType(Class type)
  {
    this.type = type;
  }

  public IclMapper getMapper()
  {
    return mapper;
  }

  public void setMapper(IclMapper mapper)
  {
    this.mapper = mapper;
  }
}
