// Stand-in for the edit types of the inpro toolkit (not served by any registry).
package inpro.incremental.unit;

public enum EditType { ADD, REVOKE, COMMIT }
