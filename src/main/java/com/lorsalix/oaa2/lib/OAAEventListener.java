package com.lorsalix.oaa2.lib;

import com.lorsalix.oaa2.icl.IclList;
import com.lorsalix.oaa2.icl.IclTerm;

/**
 * Receives the goals that another agent asks of this one.
 */
public interface OAAEventListener
{
  /**
   * Solve a goal.
   * @param goal The goal to solve
   * @param params Parameters of the goal
   * @param answers List to add the solutions to
   * @return false if the goal could not be solved
   */
  public boolean doOAAEvent(IclTerm goal, IclList params, IclList answers);
}
