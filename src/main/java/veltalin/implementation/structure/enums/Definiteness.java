/*
 * Lists four definiteness values as plain constants with no fields or behavior.
 */
package veltalin.implementation.structure.enums;

public enum Definiteness {
	ETA, IOTA, SOME_T, ALL_T;
}
