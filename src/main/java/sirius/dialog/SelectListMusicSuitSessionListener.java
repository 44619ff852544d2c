/*
 * Wires the Suit session check box: checking it clears Repeated, and Settings.repeat then follows
 * Repeated, so it becomes false in that case.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every action to SelectListMusicDialog.suitSessionCheckBoxActionPerformed together with its dialog.
 */
final class SelectListMusicSuitSessionListener implements ActionListener {
	private SelectListMusicDialog dialog;

	SelectListMusicSuitSessionListener(SelectListMusicDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		SelectListMusicDialog.suitSessionCheckBoxActionPerformed(dialog, e);
	}
}
