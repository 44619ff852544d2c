package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * forward
 */
final class ConnectGlassesCancelForwarder implements ActionListener
{
  /**
   * (only) directly acessed inside this class
   */
  private ConnectGlasses glasses;

  /**
   * @param glasses
   */
  ConnectGlassesCancelForwarder(ConnectGlasses glasses)
  {
    this.glasses = glasses;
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
    // The handler is a static method of ConnectGlasses; this listener only carries the reference.
    ConnectGlasses.cancelButtonActionPerformed(glasses, e);
  }
}
