/*
 * Lets the music dialog's Cancel button hide the dialog; because edits go straight into the
 * playlist, cancelling does not undo them.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every action to SelectListMusicDialog.cancelButtonActionPerformed together with its dialog.
 */
final class SelectListMusicCancelListener implements ActionListener {
    private SelectListMusicDialog dialog;

    SelectListMusicCancelListener(SelectListMusicDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        SelectListMusicDialog.cancelButtonActionPerformed(dialog, e);
    }
}
