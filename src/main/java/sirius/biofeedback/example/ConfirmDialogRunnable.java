/*
 * Shows a modal Continue/Cancel question owned by a ConfirmingWorker and stores the answer in
 * confirmed, which the caller reads after run returns.
 */
package sirius.biofeedback.example;

import javax.swing.JOptionPane;

final class ConfirmDialogRunnable implements Runnable {
	
  boolean confirmed;

  private ConfirmingWorker owner;

  ConfirmDialogRunnable(ConfirmingWorker owner) {
    this.owner = owner;
  }
	
  public final void run() {
    Object[] options = { "Continue", "Cancel" };
    String title = "Example2";
    String text = title + ": Continue?";
    int result =
      JOptionPane.showOptionDialog(
        owner,
        text,
        title,
        JOptionPane.YES_NO_OPTION,
        JOptionPane.QUESTION_MESSAGE,
        null,
        options,
        options[0]
      );
    // Continue is index 0; Cancel gives 1 and closing the window gives CLOSED_OPTION, so both
    // leave confirmed false.
    confirmed = (result == 0);
  }
}
