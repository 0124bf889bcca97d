package com.lorsalix.oaa2.com;

/**
 * Counting semaphore: acquire blocks while no permits remain, release adds one, and releaseTo
 * overwrites the permit total.
 */
public class ComSem {
  private int allowed = 0;
  private int count = 0;

  public ComSem(int allowed) {
    this.allowed = allowed;
  }

  public ComSem() {
  }

  synchronized public void acquire() {
    boolean interrupted = false;
    while (allowed <= 0) {
      try {
	wait();
      } catch (InterruptedException ex) {
	interrupted = true;
      }
    }
    // an interrupt does not give a permit: it is kept for the caller to see
    if (interrupted)
      Thread.currentThread().interrupt();
    ++count;
    --allowed;
  }

  synchronized public void release() {
    ++allowed;
    notify();
  }

  synchronized public void releaseTo(int allowed) {
    this.allowed = allowed;
    notifyAll();
  }

  synchronized public int snapshot() {
    return allowed;
  }
}
