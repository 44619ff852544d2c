/*
 * Ties a BackgroundTask to a StartListener's panel: compute delegates to the panel, and done
 * restores the buttons and shows the result.
 */
package sirius.biofeedback.example;

final class RunningWorker extends BackgroundTask {

  private StartListener starter;

  RunningWorker(StartListener starter) {
  	super();
    this.starter = starter;
  }
	
  public final Object compute() {
    return starter.panel.compute();
  }

  public final void done() {
    starter.panel.startButton.setEnabled(true);
    starter.panel.stopButton.setEnabled(false);
    // The worker cleared its thread before posting done, so awaitResult returns here without
    // joining.
    starter.panel.label.setText(awaitResult().toString());
  }
}
