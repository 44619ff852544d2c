package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to {@link AvsListPanel}.
 */
final class AvsListInsertForwarder implements ActionListener
{
  /**
   * (only) directly acessed inside this class
   */
  private AvsListPanel panel;

  /**
   * @param panel
   */
  AvsListInsertForwarder(AvsListPanel panel)
  {
    this.panel = panel;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * java.awt.event.ActionListener#actionPerformed(java.awt
   * .event.ActionEvent)
   */
  public final void actionPerformed(ActionEvent arg0)
  {
    // The handler is a static method of AvsListPanel; this listener only carries the panel
    // reference.
    AvsListPanel.insertButtonActionPerformed(panel, arg0);
  }
}
