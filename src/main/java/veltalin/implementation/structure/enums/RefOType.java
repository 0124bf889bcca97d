/*
 * Lists nine referential object kinds, grouped under ME and WME suffixes.
 */
package veltalin.implementation.structure.enums;

public enum RefOType {
	MAP_ME,
	FRAME_ME,
	FRAME_SEGMENT_ME,
	REGION_ME,

	TRACK_WME,
	TRACK_SEGMENT_WME,
	TRACK_CONFIGURATION_WME,
	LANDMARK_WME,
	REGION_WME,
	;
}
