package sirius.biofeedback.example;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancels the panel's current worker on a Stop click and re-enables Start at once, without waiting
 * for the worker to end.
 */
final class StopListener implements ActionListener {
	
  private WorkerPanel panel;

  StopListener(WorkerPanel panel) {
    this.panel = panel;
  }
	
  public final void actionPerformed(ActionEvent ae) {
    panel.stopButton.setEnabled(false);
    // cancel interrupts the worker's thread and drops the reference to it.
    panel.worker.cancel();
    panel.startButton.setEnabled(true);

  }
}
