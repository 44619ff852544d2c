package sirius.biofeedback.example;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Starts a new RunningWorker on each Start click, after disabling Start, enabling Stop and showing
 * a working message.
 */
final class StartListener implements ActionListener {

  final WorkerPanel panel;

  StartListener(WorkerPanel panel) {
    this.panel = panel;
  }
	
  public final void actionPerformed(ActionEvent ae) {
    panel.startButton.setEnabled(false);
    panel.stopButton.setEnabled(true);
    panel.label.setText("Working...");
    // Kept on the panel so StopListener can cancel this run.
    panel.worker = new RunningWorker(this);
    panel.worker.start();
  }
}
