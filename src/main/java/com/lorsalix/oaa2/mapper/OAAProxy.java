package com.lorsalix.oaa2.mapper;

import com.lorsalix.oaa2.icl.IclList;
import com.lorsalix.oaa2.icl.IclTerm;
import com.lorsalix.oaa2.lib.LibOaa;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Invocation handler that turns each method call into a goal for the mapped function, has it
 * solved by the agent at the other end of the LibOaa connection and maps the Result of the first
 * answer back to the method's return type.
 */
public class OAAProxy implements InvocationHandler
{
  private final OAAMapper oaaMapper;
  private final LibOaa    libOaa;

  public OAAProxy(OAAMapper oaaMapper, LibOaa libOaa)
  {
    this.oaaMapper = oaaMapper;
    this.libOaa = libOaa;
  }

  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
  {
    IclTerm goal = oaaMapper.createSolvable(method.getDeclaringClass(), method,
                                            args == null ? new Object[0] : args);
    IclList answers = new IclList();
    if(!libOaa.oaaSolve(goal, new IclList(), answers))
      throw new MappingException("No solution for " + goal);
    if(method.getReturnType() == Void.TYPE)
      return null;
    ResultFinder resultFinder = new ResultFinder();
    resultFinder.traverse(goal, answers.getTerm(0));
    if(resultFinder.result == null)
      throw new MappingException("No Result in " + answers.getTerm(0) + ": " + resultFinder.getReasonFailed());
    return oaaMapper.iclToJava(method.getReturnType(), resultFinder.result);
  }

  /**
   * Walks the goal and its answer together and keeps the answer's term in the Result slot.
   */
  private static class ResultFinder extends IclDualTraversal
  {
    private IclTerm result;

    protected boolean visit(IclTerm goal, IclTerm answer)
    {
      if(goal.isVar() && goal.toString().equals("Result"))
        result = answer;
      return true;
    }
  }
}
