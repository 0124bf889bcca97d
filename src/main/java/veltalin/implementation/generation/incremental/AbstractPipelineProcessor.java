package veltalin.implementation.generation.incremental;

import com.google.common.collect.Lists;
import com.google.common.collect.Queues;

import java.text.MessageFormat;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.log4j.Logger;

/**
 * Pipeline Processor
 * 
 * @param <I> type consumed
 * @param <O> type produced
 */
public abstract class AbstractPipelineProcessor<I,O> implements Runnable 
{
	/**
	 * Every output is handed to each listener in registration order.
	 */
	private List<AbstractPipelineProcessor<O, ? extends Object>> listeners = Lists.newArrayList();
	private ConcurrentLinkedQueue<I> input = Queues.newConcurrentLinkedQueue();
	/**
	 * The worker is created with the object; a Thread cannot be started twice, so start may only
	 * be called once.
	 */
	private Thread worker = new Thread(this);
	private volatile boolean running = false;
	private volatile boolean finish = false;
	private int postProcessDelay = 0;
	private int repetitions = 1;
	private int maximumQueueLength = 1000000;
	private OverflowPolicy overflowPolicy = OverflowPolicy.DROP_SILENTLY;
	
	/**
	 * Subclasses implement the actual payload
	 * 
	 * @param in the input item
	 * @return output
	 */
	protected abstract O process(I in);

	/**
	 * name the worker thread
	 * @return the thread name
	 */
	protected String threadName()
	{
		return "Pipeline Processor";
	}
	
	/**
	 * register a listener
	 * 
	 * @param listener and/or next element in pipeline
	 */
	public void registerListener(AbstractPipelineProcessor<O, ? extends Object> listener)
	{
		listeners.add(listener);
	}

	/**
	 * put an input item into the processing queue.
	 * 
	 * by default putting an item when the queue has reached
	 * the max queue length drops the new input item.
	 * this behaviour can be adjusted by setOverflowPolicy
	 * 
	 * @param in the item to be processed next
	 * @throws Exception if no further objects can be accommodated by the processor
	 * @see #setMaximumWaitingQueueLength(int)
	 * @see #setOverflowPolicy(veltalin.implementation.generation.incremental.AbstractPipelineProcessor.OverflowPolicy)
	 */
	public void put(I in) throws Exception
	{
		if (input.size() < maximumQueueLength)		
		{
			input.add(in);
			// The notify holds the same monitor that run waits on, which wakes an idle worker.
			synchronized (this) 
			{
				this.notify();
			}
		}
		else
		{
			//this ensures that the putter is never blocked
			//it might however cause loss of data
			//alternatively the worker may also be overtasked immensely

			switch (overflowPolicy) {
				
				case REFUSE:
					// In run, an exception from a listener's put is passed to handleOverflow with
					// the refused output.
					throw new RuntimeException("OVERFLOW! cannot add " + in);
					
				case REPLACE_OLDEST:
					input.poll();
					input.add(in);
					
				case DROP_SILENTLY:
					break;
					
				default:
					return;
				
			}
			
			getLogger().trace(MessageFormat.format("dropping input {0} due to queue overflow!", in));
		}
	}

	/**
	 * Pipeline worker
	 * <p>
	 * gets the oldest input item and processes it then offers it to all
	 * registered listeners. each output can be distributed multiple times
	 * and with a certain delay before submitting the output.
	 * 
	 * @see Runnable#run()
	 */
	@Override
	public void run() 
	{
		running = true;
		
		while(running)
		{			
			if (input.isEmpty()) 
			{
				// The finish flag is only checked once the queue is empty, so finishAndStop still
				// processes queued items first.
				if (finish) {
					
					getLogger().trace("finishing now");
					stop();
				}				
				else{

					try
					{					
						getLogger().trace("starting to wait for input");
						synchronized(this)
						{
						// Woken by put, stop or finishAndStop; an interrupt is treated the same, and
						// the loop re-checks the queue.
						if (running && input.isEmpty() && !finish) this.wait();
						}
					}
					catch (Exception e) 
					{
						getLogger().trace("been interrupted, perhaps input arrived. continuing");
					}					
				}
				
			}
			else
			{
				getLogger().trace("processing next input");
				// Each item is processed once; with repetitions above 1, the same output object
				// goes out every round, and with 0 or less nothing is propagated.
				O out = this.process(input.poll());
				
				// distribute output to all listeners
				for (int i = 0; i < repetitions; i++)
				{
					if (postProcessDelay > 0)
					{
						getLogger().trace(MessageFormat.format("waiting {0}ms before propagating output", postProcessDelay));
						// An interrupt during the delay is ignored and propagation goes ahead.
						try{ Thread.sleep(postProcessDelay); } catch (InterruptedException ex) { }
					}
					
					getLogger().trace(MessageFormat.format(repetitions  > 1 ? "propagating output, round {0}" : "propagating output", i+1));
					
					for (AbstractPipelineProcessor<O, ? extends Object> listener : listeners)
					{
						//each registered listener maintains its own input queue, which
						//decouples this processor's thread from the listener's thread
						try 
						{
							listener.put(out);}
						catch (Exception e) 
						{
							handleOverflow(out, listener);
						}
					}
				}
			}
		}
	}

	/**
	 * handles exception raised by putting too many input into any queue
	 * <p>
	 * components that intend to release spare input by calling 
	 * #clearInput() should override this
	 * 
	 * @param data
	 * @param refuser
	 * 
	 * @see #clearInput()
	 */
	protected void handleOverflow(O data, AbstractPipelineProcessor<O, ? extends Object> refuser)
	{
	}

	/**
	 * set a time (ms) to wait after processing is finished,
	 * but before process output is forwarded to listeners
	 *  
	 * @param millis
	 */
	public void setPostProcessDelay(int millis) 
	{
		this.postProcessDelay = millis;
	}
	
	/**
	 * set a number of times the processing output will
	 * be distributed to all registered listeners
	 * 
	 * @param repetitions
	 */
	public void setRepetitions(int repetitions)
	{
		this.repetitions = repetitions;
	}

	/**
	 * starts the processor 
	 */
	public void start()
	{
		worker.setName(this.threadName());
		worker.start();
	}
	
	/**
	 * order the worker thread to stop
	 */
	public void stop()
	{
		// The loop ends after the current pass, leaving queued items unprocessed; a worker blocked
		// in wait is woken.
		running = false;
		synchronized (this) {
			this.notify();
		}
	}

	/**
	 * order the worker thread to finish and stop and propagate the same request to all listeners
	 */
	public void propagateFinishAndStop()
	{
		// This processor finishes before its listeners are told to, depth first through the
		// pipeline, so they still get its last outputs.
		finishAndStop();
		try { worker.join(); } catch (InterruptedException ex) { }
		
		for (AbstractPipelineProcessor<O, ? extends Object> listener : listeners)
		{
			listener.propagateFinishAndStop();
		}
	}
	
	/**
	 * order the worker thread to stop and propagate the same request to all listeners
	 */
	public void propagateStop()
	{
		stop();
		
		for (AbstractPipelineProcessor<O, ? extends Object> listener : listeners)
		{
			listener.propagateStop();
		}
	}
	
	/**
	 * order to finish processing the buffer and stop
	 */
	public void finishAndStop()
	{
		finish = true;
		synchronized (this) {
			this.notify();
		}
	}

	/**
	 * set the worker thread to be daemon
	 * 
	 * @see Thread#setDaemon(boolean)
	 */
	public void setDaemon() 
	{
		worker.setDaemon(true);
	}

	/**
	 * if the input queue reaches the specified length
	 * any further input is handled according to the overflow policy
	 * 
	 * @param length
	 */
	public void setMaximumWaitingQueueLength(int length)
	{
		this.maximumQueueLength = length;
	}
	
	public int getMaximumQueueLength()
	{
		return this.maximumQueueLength;
	}

	public static enum OverflowPolicy
	{
		DROP_SILENTLY("drop the item silently"),
		REFUSE("refuse and hand back the input"),
		REPLACE_OLDEST("remove the oldest input item and put the new one in");
		
		private String description;
		
		OverflowPolicy(String description)
		{
			this.description = description;
		}
		
		public String getDescription()
		{
			return description;
		}
	}
	
	public void setOverflowPolicy(OverflowPolicy policy)
	{
		this.overflowPolicy = policy;
	}
	
	protected Logger getLogger()
	{
		// The logger is always named after the base class, whatever the subclass.
		return Logger.getLogger(AbstractPipelineProcessor.class);
	}

	protected boolean inputIsEmpty()
	{
		return input.isEmpty();
	}
	
	/**
	 * Pending items are discarded unprocessed; this is meant for handleOverflow overrides.
	 */
	protected void clearInput()
	{
		input.clear();
	}
}
