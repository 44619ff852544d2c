/*
 * Wires the Up button: the selected row swaps with the one above and stays selected; row 0 or no
 * selection leaves the list unchanged.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every action to SelectListMusicDialog.upButtonActionPerformed together with its dialog.
 */
final class SelectListMusicUpListener implements ActionListener {
    private SelectListMusicDialog dialog;

    SelectListMusicUpListener(SelectListMusicDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        SelectListMusicDialog.upButtonActionPerformed(this.dialog, e);
    }
}
