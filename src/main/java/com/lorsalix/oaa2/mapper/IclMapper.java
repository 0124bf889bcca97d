package com.lorsalix.oaa2.mapper;

import com.lorsalix.oaa2.icl.IclTerm;

/**
 * Interface used to write custom Java-ICL and ICL-Java mappings.
 * This interface could be used to write <code>javaToIcl</code> and
 * <code>iclToJava</code> methods for mapping from Java to ICL that
 * are templates for a variety of classes, where the property to template 
 * variable mapping is designed into the program logic.
 */
public interface IclMapper
{
  /**
   * Create an IclTerm from any Java object
   * @param object The object to map.
   * @param mapper The OAA mapper to use for translation assistance.
   * @return The ICL representation of the Java object.
   * @exception MappingException If there is a problem with mapping.
   */
  public IclTerm javaToIcl(Object object, OAAMapper mapper) throws MappingException;

  /**
   * Create a Java object from an IclTerm
   * @param javaType The type of the Java object to create.
   * @param iclTerm The ICL term to use for initializing the object
   * @param mapper The OAA mapper to use for translation assistance.
   * @return A Java object that can be cast to <code>javaType</code>
   * @exception MappingException If there is a problem with mapping
   */
  public Object iclToJava(Class javaType, IclTerm iclTerm, OAAMapper mapper) throws MappingException;
}
