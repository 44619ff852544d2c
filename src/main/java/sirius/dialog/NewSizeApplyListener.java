/*
 * Turns a button click into a call to SetNewSizeDialog's static OK handler for the one dialog
 * captured at construction.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewSizeApplyListener implements ActionListener{
	
	/**
	 * The instance handed to the static handler on each click.
	 */
	private SetNewSizeDialog dialog;

	NewSizeApplyListener(SetNewSizeDialog dialog){
		this.dialog=dialog;
	}
	
	/**
	 * Passes the event unchanged to SetNewSizeDialog.okButtonActionPerformed.
	 */
	public final void actionPerformed( ActionEvent evt) {
		SetNewSizeDialog.okButtonActionPerformed(dialog, evt);
	}

}
