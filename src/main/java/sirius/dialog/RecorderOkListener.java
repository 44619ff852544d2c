package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Accepts the recording and hides the dialog.
 */
final class RecorderOkListener implements ActionListener
{
  /**
   * (only) directly acessed inside this class
   */
  private RecorderDialog dialog;

  /**
   * @param dialog
   */
  RecorderOkListener(RecorderDialog dialog)
  {
    this.dialog = dialog;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * java.awt.event.ActionListener#actionPerformed(java.awt
   * .event.ActionEvent)
   */
  public final void actionPerformed(ActionEvent e)
  {
    // No action command is set, so the command is the button text, "OK".
    if (e.getActionCommand().equals("OK"))
    {
      // Set before hiding, so code after the modal constructor returns already sees the
      // acceptance.
      dialog.accepted = true;
      dialog.setVisible(false);
    }
  }
}
