/*
 * Runs a step loop on the worker thread, reporting progress and sleeping 500 ms per step, and at
 * step 4 blocks on a Swing confirmation dialog. The returned string tells whether it finished, was
 * declined or was interrupted.
 */
package sirius.biofeedback.example;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

final class ConfirmingWorker extends WorkerPanel {

  ConfirmingWorker()	{ super("Example 2"); }

  
  /**
   * Blocks the worker until the dialog closes on the event thread; if the dialog throws, confirmed
   * keeps its default false.
   */
  private boolean confirmContinue() throws InterruptedException {
    Runnable getConfirmation = new ConfirmDialogRunnable(this);
    try {
      SwingUtilities.invokeAndWait(getConfirmation);
    } catch(InvocationTargetException exception) {
      exception.printStackTrace();
    }
    return ((ConfirmDialogRunnable)getConfirmation).confirmed;
  }
	
  final Object compute() {
    try {
      for(int i = 0; i < steps; i++) {
        setProgress(i);
        // Declining resets progress and ends the loop early.
        if (i == 4) if (!confirmContinue()) {
          setProgress(0);
          return "Not Confirmed";
        }
        // interrupted() also clears the flag; a cancel during the sleep is caught below instead.
        if (Thread.interrupted()) throw new InterruptedException();
        Thread.sleep(500);
      }
      return "All Done";
    } catch(InterruptedException interruption) {
      setProgress(0);
      return "Interrupted";
    }
  }
}
