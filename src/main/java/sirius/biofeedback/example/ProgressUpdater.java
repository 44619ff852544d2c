/*
 * Sets the panel's progress bar to a value fixed at construction, wrapped as a Runnable so it can
 * run later.
 */
package sirius.biofeedback.example;

final class ProgressUpdater implements Runnable {
	
  private int value;

  private WorkerPanel panel;

  ProgressUpdater(WorkerPanel panel, int value) {
    this.panel = panel;
    this.value = value;
  }
	
  public final void run() {
    panel.progressBar.setValue(value);
  }
}
