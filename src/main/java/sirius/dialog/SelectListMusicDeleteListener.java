/*
 * Wires the music dialog's Delete button to removing the selected row; with no row selected
 * nothing happens, otherwise the total length is refreshed.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every action to SelectListMusicDialog.deleteButtonActionPerformed together with its dialog.
 */
final class SelectListMusicDeleteListener implements ActionListener {
    private SelectListMusicDialog dialog;

    SelectListMusicDeleteListener(SelectListMusicDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        SelectListMusicDialog.deleteButtonActionPerformed(dialog, e);
    }
}
