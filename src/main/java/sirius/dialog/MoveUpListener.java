package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveUpListener implements ActionListener{
  private AvsListPanel panel;

  MoveUpListener(AvsListPanel panel){
    this.panel=panel;
  }

	/**
	 * Forwards the Up click to AvsListPanel.access$200, which moves the selected row up.
	 */
	public final void actionPerformed( ActionEvent evt){
		AvsListPanel.access$200(panel, evt);
	}

}
