package com.lorsalix.oaa2.lib;

import com.lorsalix.oaa2.com.LibCom;
import com.lorsalix.oaa2.com.LibComInterface;
import com.lorsalix.oaa2.com.LibComProtocol;
import com.lorsalix.oaa2.icl.IclInt;
import com.lorsalix.oaa2.icl.IclList;
import com.lorsalix.oaa2.icl.IclStruct;
import com.lorsalix.oaa2.icl.IclTerm;
import com.lorsalix.oaa2.mapper.OAAMapper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * An agent on top of a LibCom, as its LibComInterface. It asks goals of the agent at the other
 * end of its connection named "parent" and waits for their answers; each goal that arrives on any
 * of its connections goes to its OAAEventListener, and the answers go back to the sender. Both are
 * LibCom events: ev_solve(Id,Goal) with the goal's params, answered by ev_solved(Id,Answers).
 */
public class LibOaa implements LibComInterface {
  private static final Logger logger = Logger.getLogger(LibOaa.class.getName());

  private final LibCom libCom;
  private OAAEventListener listener;
  private long lastGoalId = 0;
  /**
   * The answers that came back, by the id of the goal asked.
   */
  private final Map replies = new HashMap();
  /**
   * The sender and the id of the goal being served on this thread, while the listener solves it.
   */
  private final ThreadLocal serving = new ThreadLocal();
  /**
   * The sender and the id of each goal to be answered later, by the listener's id.
   */
  private final Map delayed = new ConcurrentHashMap();

  /**
   * @param protocol the protocol of the LibCom this agent makes
   */
  public LibOaa(LibComProtocol protocol) {
    libCom = new LibCom(protocol, this, null);
  }

  /**
   * The LibCom to connect ("parent") and listen with.
   */
  public LibCom getLibCom() {
    return libCom;
  }

  /**
   * Register the listener that solves the goals that arrive.
   */
  public void oaaRegisterCallback(OAAEventListener listener) {
    this.listener = listener;
    if (listener instanceof OAAMapper)
      ((OAAMapper)listener).setLibOaa(this);
  }

  /**
   * Ask a goal of the agent at the other end of the parent connection and wait for its answers.
   * @param answers List to add the solutions to
   * @return true if there is at least one solution
   */
  public boolean oaaSolve(IclTerm goal, IclList params, IclList answers) {
    IclTerm id;
    synchronized (replies) {
      id = new IclInt(++lastGoalId);
    }
    if (!libCom.comSendData("parent", LibCom.makeSendEvent(event("ev_solve", id, goal), params)))
      return false;
    IclTerm solutions;
    synchronized (replies) {
      try {
        while (!replies.containsKey(id))
          replies.wait();
      } catch (InterruptedException e) {
        return false;
      }
      solutions = (IclTerm)replies.remove(id);
    }
    for (int i = 0; i < solutions.getNumChildren(); i++)
      answers.add(solutions.getTerm(i));
    return solutions.getNumChildren() > 0;
  }

  /**
   * Mark the goal being served as answered later, by oaaReturnDelayedSolutions with this id.
   * @return false if no goal is being served on this thread
   */
  public boolean oaaDelaySolution(String id) {
    Object[] goal = (Object[])serving.get();
    if (goal == null)
      return false;
    delayed.put(id, goal);
    serving.set(null);
    return true;
  }

  /**
   * Send the answers of a goal delayed under this id.
   * @return false if no goal was delayed under it or the answers cannot be sent
   */
  public boolean oaaReturnDelayedSolutions(String id, IclList solutions) {
    Object[] goal = (Object[])delayed.remove(id);
    return goal != null && reply(goal, solutions);
  }

  public void processIncomingMessage(String sender, IclTerm message) {
    IclTerm event = message.getTerm(0);
    if (isEvent(event, "ev_solved")) {
      synchronized (replies) {
        replies.put(event.getTerm(0), event.getTerm(1));
        replies.notifyAll();
      }
    } else if (isEvent(event, "ev_solve")) {
      IclList answers = new IclList();
      serving.set(new Object[] {sender, event.getTerm(0)});
      if (listener == null || !listener.doOAAEvent(event.getTerm(1), (IclList)message.getTerm(1), answers))
        logger.warn("No solution for " + event.getTerm(1));
      // still set unless the listener delayed the solution
      if (serving.get() != null)
        reply((Object[])serving.get(), answers);
      serving.set(null);
    } else {
      logger.warn("Unknown message from " + sender + ": " + message);
    }
  }

  private boolean reply(Object[] goal, IclList answers) {
    return libCom.comSendData((String)goal[0], LibCom.makeSendEvent(event("ev_solved", (IclTerm)goal[1], answers), new IclList()));
  }

  private static boolean isEvent(IclTerm event, String functor) {
    return event.isStruct() && ((IclStruct)event).getFunctor().equals(functor) && event.getNumChildren() == 2;
  }

  private static IclTerm event(String functor, IclTerm id, IclTerm content) {
    IclTerm event = new IclStruct(functor);
    event.add(id);
    event.add(content);
    return event;
  }
}
