package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every action to SelectListMusicDialog.access$500 together with its dialog.
 */
final class SelectListMusicActionListener4 implements ActionListener {
	private SelectListMusicDialog dialog;

	SelectListMusicActionListener4(SelectListMusicDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		SelectListMusicDialog.access$500(dialog, e);
	}
}
