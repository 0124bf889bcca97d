package com.lorsalix.oaa2.mapper;

/**
 * Raised when an ICL-Java mapping cannot be read or applied.
 */
public class MappingException extends Exception
{
  public MappingException(String message)
  {
    super(message);
  }

  public MappingException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
