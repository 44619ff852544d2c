/*
 * Wires the Down button: the selected row swaps with the next one and stays selected, while the
 * last row or no selection leaves everything unchanged.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every action to SelectListMusicDialog.downButtonActionPerformed together with its dialog.
 */
final class SelectListMusicDownListener implements ActionListener {
    private SelectListMusicDialog dialog;

    SelectListMusicDownListener(SelectListMusicDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        SelectListMusicDialog.downButtonActionPerformed(this.dialog, e);
    }
}
