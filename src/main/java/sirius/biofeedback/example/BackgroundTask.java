package sirius.biofeedback.example;

/** Use a <tt>BackgroundTask</tt> to separate the calling and the
 *  worker threads.
 *  Can be used for any "utility" method that should park
 *  the calling thread while running in a separate thread.
 */
public abstract class BackgroundTask {

  /**
   * The holder's thread becomes null once the worker finishes or the task is cancelled; start,
   * cancel and awaitResult read it through the holder's lock.
   */
  ThreadHolder threadHolder;

  private Object result;

  private synchronized Object getResult() {
    return result;
  }

  /** Called from 'WorkerRunnable' */
  final synchronized void setResult(Object t) {
    result = t;
  }

  /**
   * The thread is only created here; start() must be called to run compute().
   */
  public BackgroundTask() {
    Runnable done = new CompletionRunnable(this);
    Runnable task = new WorkerRunnable(this, done);
    Thread thread = new Thread(task);
    threadHolder = new ThreadHolder(thread);
  }

  /** Start background thread. */	
  public final void start() {
    Thread myThread;
    // After a cancel or a finished run, the holder is empty and start does nothing.
    if ((myThread = threadHolder.getThread()) != null) {
      myThread.start();
    }
  }

  /** Cancel background thread. */	
  public final void cancel() {
    // interrupt the thread and drop the reference to it
    Thread myThread;
    if ((myThread = threadHolder.getThread()) != null) {
      myThread.interrupt();
    }
    threadHolder.clearThread();
  }

  /** Waits until the background thread has finished, then
   *  returns the result.
   */
  public final Object awaitResult() {
    // join until the worker has cleared its thread reference
    Thread myThread;
    // The thread is read again on each pass, so a cancel or the worker's own clear ends the loop.
    while ((myThread = threadHolder.getThread()) != null) {
      try {
        myThread.join();
      } catch(InterruptedException exception) {
        // cancelled while awaiting join(), so leave join()
        Thread.currentThread().interrupt();
        return null;
      }
    }
    // After a cancel the loop ends at once, so this may still be null.
    return getResult();
  }

  /* Remember that this method's body is executed within
   * the background thread.
   */
  public abstract Object compute();
	
  /* Remember that this method's body is queued within
   * the event dispatch thread.
   */
  public void done() {
  }
}
