/*
 * Names the intentions, each paired with a fixed display string that getScreenName returns
 * unchanged and toString wraps with a label.
 */
package veltalin.implementation.structure.enums;

public enum Intention {
	IDENTIFICATION("identification"),
	SPATIAL_RELATIONS("spatial relations"), EXTENSION("extension"),
	JUNCTIONS("junctions"), GEOMETRIC_RELATIONS("geometric realtions"), TEST("test behavior");

	private final String screenName;
	
	private Intention(String screenName) {
		this.screenName = screenName;
	}
	
	public String getScreenName() {
		return this.screenName;
	}
	
	/**
	 * The returned text carries an "Intention: " prefix, so code that needs only the display
	 * string must call getScreenName instead.
	 */
	@Override
	public String toString() { return "Intention: " + screenName; }
}
