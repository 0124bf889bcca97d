package com.lorsalix.oaa2.mapper;

import com.lorsalix.oaa2.icl.IclVar;

import java.util.LinkedList;
import java.util.List;

/**
 * Utility ICL traverser to get the names of the vars in an IclTerm
 * template.
 */
public class FindVarNames extends IclTraversal
{
  /**
   * Names are kept in the order they are visited, and the parser relies on that order.
   */
  private List varNames = new LinkedList();

  /**
   * Get the variable names in an IclTerm
   */
  public List getVarNames()
  {
    return varNames;
  }

  public boolean visit(IclVar var)
  {
    varNames.add(var.toString());
    // Returning true lets traversal continue below this node.
    return true;
  }
}
