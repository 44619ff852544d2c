package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveUpListener implements ActionListener{
  private AvsListPanel panel;

  MoveUpListener(AvsListPanel panel){
    this.panel=panel;
  }

	/**
	 * Forwards the Up click to AvsListPanel.upButtonActionPerformed, which moves the selected row up.
	 */
	public final void actionPerformed( ActionEvent evt){
		AvsListPanel.upButtonActionPerformed(panel, evt);
	}

}
