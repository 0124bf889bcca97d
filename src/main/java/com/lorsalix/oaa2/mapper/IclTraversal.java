package com.lorsalix.oaa2.mapper;

import com.lorsalix.oaa2.icl.IclList;
import com.lorsalix.oaa2.icl.IclStruct;
import com.lorsalix.oaa2.icl.IclTerm;
import com.lorsalix.oaa2.icl.IclVar;

/**
 * Base class for an IclTraverser that walks one ICL tree, each element before its children.
 */
public class IclTraversal
{
  private IclTerm parent;
  /**
   * -1 while at the root, where there is no parent to replace in.
   */
  private int     index = -1;

  /**
   * Override these methods to visit elements of the ICL tree. If one answers false, then
   * traversal of this branch is cut off.
   */
  protected boolean visit(IclVar var) throws MappingException
  {
    return true;
  }

  protected boolean visit(IclStruct struct) throws MappingException
  {
    return true;
  }

  protected boolean visit(IclList list) throws MappingException
  {
    return true;
  }

  /**
   * Traverse the tree from its root.
   */
  public final void traverse(IclTerm term) throws MappingException
  {
    traverse(term, null, -1);
  }

  /**
   * Traverse a tree that is the child at index of parent, so that replace puts the new term in
   * that slot.
   */
  public final void traverse(IclTerm term, IclTerm parent, int index) throws MappingException
  {
    this.parent = parent;
    this.index = index;
    boolean descend = true;
    if(term.isVar())
      descend = visit((IclVar)term);
    else if(term.isStruct())
      descend = visit((IclStruct)term);
    else if(term.isList())
      descend = visit((IclList)term);
    for(int i = 0; descend && i < term.getNumChildren(); i++)
      traverse(term.getTerm(i), term, i);
  }

  /**
   * Replace the current element with a new tree
   *
   * @exception MappingException If the current element is the root
   */
  protected final void replace(IclTerm term) throws MappingException
  {
    if(parent == null)
      throw new MappingException("Cannot replace root element with " + term);
    parent.replaceElement(index, term);
  }
}
