package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Starts or stops playing the recording.
 */
final class RecorderPlayListener implements ActionListener
{
  /**
   * (only) directly acessed inside this class.
   */
  private RecorderDialog dialog;

  /**
   * @param dialog
   */
  RecorderPlayListener(RecorderDialog dialog)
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
    // The command follows the button text, so the text "STOP" makes the next click stop playback.
    if (e.getActionCommand().equals("PLAY"))
    {
      dialog.playButton.setText("STOP");
      // Recording stays disabled until playback is stopped.
      dialog.recordButton.setEnabled(false);
      dialog.playAudio();
    } else
    {
      RecorderDialog.stopPlayback();
      dialog.recordButton.setEnabled(true);
      dialog.recordButton.setEnabled(true);
      dialog.playButton.setText("PLAY");
      RecorderDialog.stopPlayback();
    }
  }
}
