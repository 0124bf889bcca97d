/*
 * Orders formulations by how far their text agrees with the current formulation's text, so those
 * diverging earlier sort first.
 */
package veltalin.implementation.generation.incremental.heuristic;

import java.util.Comparator;

import org.apache.commons.lang.StringUtils;

import veltalin.api.structure.IFormulation;

public class DifferenceFirstPreference implements Comparator<IFormulation> {

	IFormulation current;
	
	public DifferenceFirstPreference(IFormulation current){
		this.current = current;
	}
	
	@Override
	public int compare(IFormulation first, IFormulation second) {
		// indexOfDifference returns -1 for identical texts, so a formulation equal to the current
		// one sorts before every other.
		int measure0 = StringUtils.indexOfDifference(first.getText(), current.getText());
		int measure1 = StringUtils.indexOfDifference(second.getText(), current.getText());
		return Integer.signum(measure0 - measure1);
	}

}
