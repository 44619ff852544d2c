/*
 * Routes the cancel button's actions to SoundDialog's static handler, which needs the dialog
 * passed in explicitly alongside each event.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every action to SoundDialog.cancelButtonActionPerformed together with its dialog.
 */
final class SoundDialogCancelListener implements ActionListener {
    /**
     * Set once by the constructor and passed unchanged with every event.
     */
    private SoundDialog dialog;

    SoundDialogCancelListener(SoundDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        SoundDialog.cancelButtonActionPerformed(dialog, e);
    }
}
