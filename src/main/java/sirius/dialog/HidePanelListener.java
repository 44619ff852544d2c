package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HidePanelListener implements ActionListener{
  private AvsListPanel panel;

  HidePanelListener(AvsListPanel panel){
    this.panel=panel;
  }

  /**
   * Forwards the OK click to AvsListPanel.okButtonActionPerformed, which hides the panel.
   */
  public final void actionPerformed( ActionEvent evt) {
    AvsListPanel.okButtonActionPerformed(panel, evt);
  }
}
