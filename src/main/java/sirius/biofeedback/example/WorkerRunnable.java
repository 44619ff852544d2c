/*
 * Body of a BackgroundTask's thread: it computes and stores the result, clears the thread
 * reference, and then posts the completion callback to the event thread.
 */
package sirius.biofeedback.example;

import javax.swing.SwingUtilities;

final class WorkerRunnable implements Runnable {
	
  private BackgroundTask worker;

  private Runnable callback;
	
  WorkerRunnable(BackgroundTask worker, Runnable callback) {
    this.worker = worker;
    this.callback = callback;
  }
	
  public final void run() {
    Object result;
    try {
      result = worker.compute();
      worker.setResult(result);
    } finally {
    	// Runs even if compute throws, so awaitResult stops joining.
    	worker.threadHolder.clearThread();
    }
    // Not reached when compute throws, so done is not called in that case.
    SwingUtilities.invokeLater(callback);
  }
}
