package sirius.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Exits the JVM on closing.
 */
final class ExitOnCloseAdapter extends WindowAdapter
{
  /**
   * @param launcher
   *            unused
   */
  ExitOnCloseAdapter(RGBChoiceDialogLauncher launcher)
  {
  }

  /**
   * be sure that the VM does not go on
   * 
   * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
   */
  @Override
  public final void windowClosing(WindowEvent e)
  {
    // Ends the whole JVM with status 0, not just the window.
    System.exit(0);
  }
}
