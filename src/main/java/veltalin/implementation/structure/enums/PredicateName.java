/*
 * Maps each predicate name to a fixed arity and sorts names into four static EnumSets, which the
 * static is…Predicate methods test for membership. Arity is 1 for the object kinds and the
 * extreme-position tests such as IS_LEFTMOST, 2 for the binary relations, and 3 only for
 * IS_BETWEEN. The four sets are private, so callers classify a name only through the static tests
 * or through PredicateUtils. A name may belong to no set; for example, IS_PART_OF and the four
 * edge frames are in none of them.
 */
package veltalin.implementation.structure.enums;

import java.util.EnumSet;

public enum PredicateName {
	BUILDING(1),
	CHURCH(1),
	CORNER(1),
	CROSSING(1),
	T_CROSSING(1),
	DEAD_END(1),
	BOTTOM_FRAME(1),
	LEFT_FRAME(1),
	RIGHT_FRAME(1),
	TOP_FRAME(1),
	MAP_FRAME(1),
	PARK(1),
	REGION(1),
	SCHOOL_BUILDING(1),
	SQUARE(1),
	STREET(1),
	TOWN_HALL(1),
	TREE(1),
	MAP(1),
	
	IS_BETWEEN(3),
	IS_IN_TRACK_CONFIG(2),
	IS_LOCATED_IN_NREPR(2),
	IS_LOCATED_IN_REPR(2),
	IS_PARALLEL_TO(2),
	HAS_LEFT_LIMIT(2),
	HAS_RIGHT_LIMIT(2),
	HAS_UPPER_LIMIT(2),
	HAS_LOWER_LIMIT(2),
	HAS_UPPER_LEFT_LIMIT(2),
	HAS_UPPER_RIGHT_LIMIT(2),
	HAS_LOWER_LEFT_LIMIT(2),
	HAS_LOWER_RIGHT_LIMIT(2),
	IS_LEFTMOST(1),
	IS_RIGHTMOST(1),
	IS_TOPMOST(1),
	IS_BOTTOMMOST(1),
	
	IS_LEFT(2),
	IS_RIGHT(2),
	IS_ABOVE(2),
	IS_BELOW(2),
	IS_LEFT_ABOVE(2),
	IS_RIGHT_ABOVE(2),
	IS_LEFT_BELOW(2),
	IS_RIGHT_BELOW(2),
	IS_MIDDLE_PART(2),
	IS_LEFT_PART(2),
	IS_RIGHT_PART(2),
	IS_UPPER_PART(2),
	IS_LOWER_PART(2),
	IS_UPPER_LEFT_PART(2),
	IS_UPPER_RIGHT_PART(2),
	IS_LOWER_LEFT_PART(2),
	IS_LOWER_RIGHT_PART(2),
	IS_PART_OF(2),
	
	/**
	 * This lone semicolon ends the constant list, so new constants go above it, each followed by a
	 * comma.
	 */
	;
	
	/**
	 * Set once by the constructor from the number in each constant's declaration; for example,
	 * IS_BETWEEN(3) gives getArity() == 3.
	 */
	private int arity;
	
	private PredicateName(int arity) {
		this.arity = arity;
	}
	
	public int getArity() {
		return this.arity;
	}
	
	/**
	 * Each of these tests is a plain EnumSet lookup, so it runs in constant time, and a null name
	 * returns false instead of throwing.
	 */
	public static boolean isLimitPredicate(PredicateName name) {
		return LIMIT_PREDICATES.contains(name);
	}
	
	public static boolean isPartOfPredicate(PredicateName name) {
		return PART_OF_PREDICATES.contains(name);
	}
	
	public static boolean isIndefiniteIdentificationPredicate(PredicateName name) {
		return INDEFINITE_IDENTIFICATION_PREDICATES.contains(name);
	}
	
	public static boolean isSpatialRelationPredicate(PredicateName name) {
		return SPATIAL_RELATION_PREDICATES.contains(name);
	}
	
	/**
	 * Holds the eight HAS_…_LIMIT names and no other constants.
	 */
	private final static EnumSet<PredicateName> LIMIT_PREDICATES = EnumSet.of(
			PredicateName.HAS_LEFT_LIMIT,
			PredicateName.HAS_LOWER_LEFT_LIMIT, 
			PredicateName.HAS_LOWER_LIMIT,
			PredicateName.HAS_LOWER_RIGHT_LIMIT, 
			PredicateName.HAS_RIGHT_LIMIT, 
			PredicateName.HAS_UPPER_LEFT_LIMIT, 
			PredicateName.HAS_UPPER_LIMIT,
			PredicateName.HAS_UPPER_RIGHT_LIMIT 
	);

	/**
	 * Holds nine names, IS_MIDDLE_PART among them; IS_PART_OF is left out, so
	 * isPartOfPredicate(IS_PART_OF) is false.
	 */
	private final static EnumSet<PredicateName> PART_OF_PREDICATES = EnumSet.of(
			PredicateName.IS_LEFT_PART, 
			PredicateName.IS_LOWER_LEFT_PART, 
			PredicateName.IS_LOWER_PART,
			PredicateName.IS_LOWER_RIGHT_PART, 
			PredicateName.IS_RIGHT_PART, 
			PredicateName.IS_UPPER_LEFT_PART, 
			PredicateName.IS_UPPER_PART,
			PredicateName.IS_UPPER_RIGHT_PART, 
			PredicateName.IS_MIDDLE_PART
			);
	
	/**
	 * Holds 15 of the 19 unary names. BOTTOM_FRAME, LEFT_FRAME, RIGHT_FRAME and TOP_FRAME are left
	 * out, so only MAP_FRAME among the frames counts.
	 */
	private final static EnumSet<PredicateName> INDEFINITE_IDENTIFICATION_PREDICATES = EnumSet.of(
			PredicateName.STREET,
			PredicateName.BUILDING,
			PredicateName.MAP_FRAME,
			PredicateName.DEAD_END,
			PredicateName.SQUARE,
			PredicateName.PARK,
			PredicateName.REGION,
			PredicateName.SCHOOL_BUILDING,
			PredicateName.TOWN_HALL,
			PredicateName.CHURCH,
			PredicateName.TREE,
			PredicateName.CROSSING,
			PredicateName.T_CROSSING,
			PredicateName.CORNER,
			PredicateName.MAP
	);

	/**
	 * Holds eight binary directional relations plus the ternary IS_BETWEEN, so membership here
	 * says nothing about arity.
	 */
	private final static EnumSet<PredicateName> SPATIAL_RELATION_PREDICATES = EnumSet.of(
			PredicateName.IS_ABOVE,
			PredicateName.IS_BELOW,
			PredicateName.IS_BETWEEN,
			PredicateName.IS_LEFT,
			PredicateName.IS_LEFT_ABOVE,
			PredicateName.IS_LEFT_BELOW,
			PredicateName.IS_RIGHT,
			PredicateName.IS_RIGHT_ABOVE,
			PredicateName.IS_RIGHT_BELOW
	);
}
