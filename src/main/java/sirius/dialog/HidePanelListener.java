package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HidePanelListener implements ActionListener{
  private AvsListPanel panel;

  HidePanelListener(AvsListPanel panel){
    this.panel=panel;
  }

  /**
   * Forwards the OK click to AvsListPanel.access$700, which hides the panel.
   */
  public final void actionPerformed( ActionEvent evt) {
    AvsListPanel.access$700(panel, evt);
  }
}
