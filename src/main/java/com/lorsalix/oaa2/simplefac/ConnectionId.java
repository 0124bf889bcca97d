package com.lorsalix.oaa2.simplefac;

/**
 * The name by which a connection is known: the alias a client gave it, or the one a listener
 * made for a connection it accepted.
 */
public class ConnectionId {
  private final String name;

  public ConnectionId(String name) {
    this.name = name;
  }

  public String toString() {
    return name;
  }
}
