/*
 * Wires the OK button, which only hides the dialog; the playlist keeps the edits made while the
 * dialog was open.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every action to SelectListMusicDialog.okButtonActionPerformed together with its dialog.
 */
final class SelectListMusicOkListener implements ActionListener {
    private SelectListMusicDialog dialog;

    SelectListMusicOkListener(SelectListMusicDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        SelectListMusicDialog.okButtonActionPerformed(dialog, e);
    }
}
