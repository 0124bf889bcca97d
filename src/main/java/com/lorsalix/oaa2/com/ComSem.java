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
    try {
      while (allowed <= 0) {
	wait();
      }
    } catch (InterruptedException ex) {
    }
    ++count;
    --allowed;
  }

  synchronized public void release() {
    ++allowed;
    notify();
  }

  synchronized public void releaseTo(int allowed) {
    this.allowed = allowed;
    notify();
  }

  synchronized public int snapshot() {
    return allowed;
  }
}
