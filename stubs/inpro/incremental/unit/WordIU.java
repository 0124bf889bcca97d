// Stand-in for the word unit of the inpro toolkit (not served by any registry).
package inpro.incremental.unit;

public class WordIU extends IU {

	private final String word;

	public WordIU(String word) {
		this.word = word;
	}

	@Override
	public String toPayLoad() {
		return word;
	}
}
