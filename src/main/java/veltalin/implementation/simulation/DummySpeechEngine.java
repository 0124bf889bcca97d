/*
 * Pretends to speak phrase units instead of producing audio. A background thread, started in the
 * constructor, takes units queued by hypChange. For each one it marks mock phrases ONGOING, sleeps
 * for the heuristic's estimate of 50 ms per character, then marks them COMPLETED, notifying
 * listeners both times. hypChange and finish wake the thread through this object's monitor. The
 * thread exits only once finish has been called and the queue is empty.
 */
package veltalin.implementation.simulation;

import com.google.common.collect.Queues;

import inpro.incremental.processor.SynthesisModule;
import inpro.incremental.unit.EditMessage;
import inpro.incremental.unit.EditType;
import inpro.incremental.unit.IU;
import inpro.incremental.unit.PhraseIU;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.log4j.Logger;

import veltalin.implementation.generation.incremental.heuristic.SimpleSpeechDurationHeuristic;
import veltalin.implementation.generation.incremental.heuristic.SpeechDurationHeuristic;

public class DummySpeechEngine extends SynthesisModule implements Runnable
{
	private Logger log = Logger.getLogger(DummySpeechEngine.class);
	private ConcurrentLinkedQueue<IU> currentIUs = Queues.newConcurrentLinkedQueue();
	private Thread sayer = new Thread(this);
	private volatile boolean sayerRunning = false, finish = false;
	private SpeechDurationHeuristic heuristic = new SimpleSpeechDurationHeuristic(50);
		
	public DummySpeechEngine()
	{
		sayer.setName("Dummy Speech Engine");
		sayer.start();
	}
	
	@Override
	public void hypChange(Collection<? extends IU> ius, List<? extends EditMessage<? extends IU>> edits)
	{
		// All units of the hypothesis are appended, including ones already queued; a revoke then
		// removes one matching occurrence, and only if the thread has not taken it yet.
		currentIUs.addAll(Queues.newConcurrentLinkedQueue(ius));
		for (EditMessage<? extends IU> edit : edits) {
			if (EditType.REVOKE.equals(edit.getType())) {
				IU revokeIU = edit.getIU();
				currentIUs.remove(revokeIU);
			}
		}
		// The right buffer receives the units and edits unchanged, regardless of what is queued
		// for speaking.
		rightBuffer.setBuffer(ius, edits);
		synchronized(this) {notify();}
	}
	
	@Override
	public void finish()
	{
		finish = true;
		synchronized(this) {notify();}
	}
	
	@Override
	public void run(){
		sayerRunning = true;
		while (sayerRunning) {
			if (currentIUs.isEmpty()) {
				if (finish) sayerRunning = false;
				else {
					try {
						// Rechecking inside the synchronized block stops a notify that arrives
						// between the outer check and wait from being missed.
						synchronized(this) {if (currentIUs.isEmpty() && !finish) wait();}
					} catch (Exception e) {}
				}
			} else {
				while (!currentIUs.isEmpty()) {
					IU iu = currentIUs.poll();
					try {				
						// Every queued unit must be a PhraseIU; any other type throws
						// ClassCastException, which is not caught here and ends the thread.
						PhraseIU piu = (PhraseIU) iu;
						// sleep for the time needed to pronounce the phrase
						int duration = heuristic.getDurationInMillis(piu.toPayLoad());
						log.info(MessageFormat.format("\"`{1}\"'' (takes {0}ms to say)", duration, iu.toPayLoad()));
						if(piu instanceof PhraseIUMock)
							((PhraseIUMock)piu).setProgress(IU.Progress.ONGOING);
						piu.notifyListeners();
						Thread.sleep(duration);
						if(piu instanceof PhraseIUMock)
							((PhraseIUMock)piu).setProgress(IU.Progress.COMPLETED);
						piu.notifyListeners();
					} catch (InterruptedException e) {
						log.trace("couldn't sleep that long");
					}
				}
			}
		}		
	}
}
