/*
 * Declares a single designator attribute constant; the enum carries no data or methods.
 */
package veltalin.implementation.structure.enums;

public enum DesignatorAttribute {
	DEFINITE_IDENTIFICATION;
}
