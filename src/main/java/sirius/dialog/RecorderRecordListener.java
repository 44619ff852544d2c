package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Starts or stops the recording.
 */
final class RecorderRecordListener implements ActionListener
{
  /**
   * (only) directly acessed inside this class
   */
  private RecorderDialog dialog;

  /**
   * @param dialog
   */
  RecorderRecordListener(RecorderDialog dialog)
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
    // The command follows the button text. Changing the text to "STOP" sends the next click to the
    // stop branch.
    if (e.getActionCommand().equals("RECORD"))
    {
      dialog.recordButton.setText("STOP");
      dialog.startRecording();
      // startRecording disables the button when it gets no line: nothing records, so nothing runs.
      if (!dialog.recordButton.isEnabled())
      {
        return;
      }
      dialog.recording = true;
      dialog.seconds = 0;
      dialog.elapsedTimer.start();
    } else
    {
      dialog.stopRecording();
      // OK and PLAY become usable only after the first take is stopped.
      dialog.okButton.setEnabled(true);
      dialog.recordButton.setText("RECORD");
      dialog.recording = false;
      dialog.elapsedTimer.stop();
      dialog.playButton.setEnabled(true);
    }
  }
}
