/*
 * Wires the Insert button to a multi-select file chooser; picked files go in at the selected row,
 * or row 0, and unreadable audio shows an error.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every action to SelectListMusicDialog.insertButtonActionPerformed together with its dialog.
 */
final class SelectListMusicInsertListener implements ActionListener {
    private SelectListMusicDialog dialog;

    SelectListMusicInsertListener(SelectListMusicDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        SelectListMusicDialog.insertButtonActionPerformed(dialog, e);
    }
}
