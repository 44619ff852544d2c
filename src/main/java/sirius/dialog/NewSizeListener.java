/*
 * Turns a button click into a call to SetNewSizeDialog's static cancel handler for the one dialog
 * captured at construction.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewSizeListener implements ActionListener{
	
	/**
	 * The instance handed to the static handler on each click.
	 */
	private SetNewSizeDialog dialog;

	NewSizeListener(SetNewSizeDialog dialog){
		this.dialog=dialog;
	}
	
	/**
	 * Passes the event unchanged to SetNewSizeDialog.cancelButtonActionPerformed.
	 */
	public final void actionPerformed( ActionEvent evt) {
		SetNewSizeDialog.cancelButtonActionPerformed(dialog, evt);
	}
	
}
