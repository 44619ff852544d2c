package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteListener implements ActionListener{
  private AvsListPanel panel;

  DeleteListener(AvsListPanel panel){
    this.panel=panel;
  }

	/**
	 * Forwards the Delete click to AvsListPanel.deleteButtonActionPerformed, which removes the selected row.
	 */
	public final void actionPerformed( ActionEvent evt){
		AvsListPanel.deleteButtonActionPerformed(panel, evt);
	}
}
