/*
 * Declares a public class with no fields or methods; only Java's implicit no-argument constructor
 * exists.
 */
package com.lorsalix.oaa2.com;

public class DisconnectPolicies {
}
