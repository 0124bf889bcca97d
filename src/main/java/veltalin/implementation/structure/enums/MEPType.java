/*
 * Enumerates five MEP kinds as bare constants with no attached data.
 */
package veltalin.implementation.structure.enums;

public enum MEPType {
	TRACK,
	LANDMARK,
	REGION,
	FRAME,
	STOP;
}
