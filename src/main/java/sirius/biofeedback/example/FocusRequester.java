package sirius.biofeedback.example;

/**
 * Queued on the event dispatch thread after the frame is shown.
 */
final class FocusRequester implements Runnable {
  private WorkerPanel panel;

  FocusRequester(WorkerPanel panel) {
    this.panel = panel;
  }
	
  public final void run() {
    // ask for focus for the panel's focus component
    panel.getFocusComponent().requestFocus();

  }
}
