/*
 * Phrase unit whose progress is a plain settable field starting at UPCOMING. It does not derive
 * progress from the parent class; the dummy speech engine moves it to ONGOING and COMPLETED around
 * its simulated speaking.
 */
package veltalin.implementation.simulation;

import inpro.incremental.unit.IU;
import inpro.incremental.unit.PhraseIU;
import inpro.incremental.unit.WordIU;

public class PhraseIUMock extends PhraseIU {

	private Progress progress = Progress.UPCOMING;
	
	public PhraseIUMock(WordIU word) {
		super(word);
	}

	public PhraseIUMock(String phrase) {
		super(phrase);
	}

	public PhraseIUMock(String phrase,
			PhraseType type) {
		super(phrase, type);
	}
	
	@Override
	public Progress getProgress() {
		return progress;
	}
	
	@Override
	public void setProgress(Progress p) {
		progress = p;
	}

}
