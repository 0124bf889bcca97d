package com.lorsalix.oaa2.mapper;

import com.lorsalix.oaa2.icl.IclStruct;
import com.lorsalix.oaa2.icl.IclTerm;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Base class for an IclTraverser that simultaneously traverses a template and
 * an ICL tree.
 */
public class IclDualTraversal
{
  /**
   * Logger is created per subclass, since getClass() is the runtime class.
   */
  protected Logger            logger = Logger.getLogger(getClass());

  private IclTerm             templateRoot;
  private IclTerm             iclRoot;
  private IclTerm             iclParent;
  /**
   * Indices are -1 while at the root. With no parent there, replace and remove throw.
   */
  private int                 iclIndex = -1;
  private IclTerm             templateParent;
  private int                 templateIndex = -1;
  private boolean             matchFailed = false;
  private String              reasonFailed;

  /**
   * Override this method to visit elements of the ICL tree. If this
   * method answers false, then traversal of this branch is cut off.
   *
   * @param templateTerm The template element corresponding to the tree element
   * @param iclTerm The ICL element
   * @return Return false to cut off traversal of this branch
   */
  protected boolean visit(IclTerm templateTerm, IclTerm iclTerm) throws MappingException
  {
    // By default every matched node is visited and descended.
    return true;
  }

  /**
   * Traverse the tree and match it against the template.
   *
   * @param templateRoot The template root
   * @param iclRoot The tree root
   */
  public final void traverse(IclTerm templateRoot, IclTerm iclRoot) throws MappingException
  {
    try
    {
      this.templateRoot = templateRoot;
      this.iclRoot = iclRoot;
      this.templateParent = null;
      this.iclParent = null;
      this.templateIndex = -1;
      this.iclIndex = -1;
      // reasonFailed is not cleared, so it keeps the text from the last failure.
      this.matchFailed = false;

      // The root is compared before visit. A template variable matches any term, and its subtree
      // is never descended.
      if(!compare(templateRoot, iclRoot))
      {
        matchFailed("Template " + templateRoot + " doesn't match " + iclRoot);
      }
      else if(visit(templateRoot, iclRoot) &&
              !templateRoot.isVar() &&
              !isMatchFailed())
      {
        traverseChildren(templateRoot, iclRoot);
      }
    }
    finally
    {
      // Roots are cleared even when an exception escapes. Parent and index fields keep their last
      // values.
      this.templateRoot = null;
      this.iclRoot = null;
    }
  }

  /**
   * Answer true if this match has failed.
   */
  public boolean isMatchFailed()
  {
    return matchFailed;
  }

  public String getReasonFailed()
  {
    return reasonFailed;
  }

  /**
   * Tell the traverser that this match has failed.
   */
  protected void matchFailed(String s)
  {
    this.matchFailed = true;
    this.reasonFailed = s;
  }

  /**
   * Replace the current element with a new tree
   *
   * @param e A tree element
   * @exception MappingException If there is a problem with the traversal, e.g.  trying to replace
   *                                   the root of the tree
   */
  protected final void replace(IclTerm e) throws MappingException
  {
    if(iclParent != null)
    {
      iclParent.replaceElement(iclIndex, e);
      return;
    }
    // The root has no parent to hold a replacement.
    throw new MappingException("Cannot replace root element of " + iclRoot.toString() + " with " + e);
  }

  /**
   * Remove the current element.  The next element visited will be the one
   * that follows the remove element.
   *
   * @exception MappingException If the traversal has a problem
   */
  protected final void remove() throws MappingException
  {
    if (iclParent != null)
    {
      iclParent.removeElement(iclIndex);
      // Steps back so that the loop's increment lands on the element that moved into this slot.
      iclIndex--;
      return;
    }
    throw new MappingException("Cannot remove root element of " + iclRoot.toString());
  }

  private void traverseChildren(IclTerm templateTerm, IclTerm iclTerm) throws MappingException
  {
    // Breadth-first. The two queues advance in step, so each template node stays paired with its
    // ICL counterpart.
    List templateQueue = new LinkedList();
    List iclQueue = new LinkedList();

    templateQueue.add(templateTerm);
    iclQueue.add(iclTerm);
    while(templateQueue.size() > 0 && !isMatchFailed())
    {
      templateParent = (IclTerm)templateQueue.remove(0);
      iclParent = (IclTerm)iclQueue.remove(0);

      // This only flags the failure. The inner loop then stops because it tests matchFailed.
      if(templateParent.getNumChildren() != iclParent.getNumChildren())
        matchFailed("Template children" + templateParent + " don't match children of " + iclParent);

      templateIndex = 0;
      iclIndex = 0;
      // Both bounds are rechecked on every pass because visit may remove ICL children.
      while(templateIndex < templateParent.getNumChildren() &&
            iclIndex < iclParent.getNumChildren() && !matchFailed)
      {
        IclTerm templateChild = templateParent.getTerm(templateIndex);
        IclTerm iclChild = iclParent.getTerm(iclIndex);
        if (!compare(templateChild, iclChild))
        {
          matchFailed("Template " + templateChild + " doesn't match " + iclChild);
        }
        else if(visit(templateChild, iclChild))
        {
          // A variable stands for the whole ICL subtree, so its children are not matched.
          if(!templateChild.isVar())
          {
            templateQueue.add(templateChild);
            iclQueue.add(iclChild);
          }
        }
        templateIndex++;
        iclIndex++;
      }
    }
  }

  private boolean compare(IclTerm templateTerm, IclTerm iclTerm)
  {
    if(templateTerm.isVar())
      return true;

    if((templateTerm.isStruct() || templateTerm.isList() || templateTerm.isAtomic()) &&
       templateTerm.getType() != iclTerm.getType())
      return false;

    // Lists skip the child count check here. Their counts are still compared in traverseChildren
    // before the children are walked.
    if(!templateTerm.isVar() && !templateTerm.isList() && (templateTerm.getNumChildren() != iclTerm.getNumChildren()))
      return false;

    // The type check above ensures that iclTerm is also a struct, so the cast holds.
    if(templateTerm.isStruct() && !((IclStruct)templateTerm).getFunctor().equals(((IclStruct)iclTerm).getFunctor()))
      return false;

    // Atomic terms match only when their printed forms are equal.
    if(templateTerm.isAtomic() && !templateTerm.toString().equals(iclTerm.toString()))
      return false;

    return true;
  }
}
