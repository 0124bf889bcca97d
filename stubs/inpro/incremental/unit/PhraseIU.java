// Stand-in for the phrase unit of the inpro toolkit (not served by any registry).
package inpro.incremental.unit;

/**
 * A phrase to be spoken; its text is its payload.
 */
public class PhraseIU extends IU {

	public enum PhraseType { UNDEFINED, NONFINAL, FINAL }

	private final String phrase;

	public PhraseIU(WordIU word) {
		this(word.toPayLoad());
	}

	public PhraseIU(String phrase) {
		this(phrase, PhraseType.UNDEFINED);
	}

	public PhraseIU(String phrase, PhraseType type) {
		this.phrase = phrase;
	}

	@Override
	public String toPayLoad() {
		return phrase;
	}
}
