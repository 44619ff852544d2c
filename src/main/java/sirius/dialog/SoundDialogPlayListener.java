package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every action to SoundDialog.playButtonActionPerformed together with its dialog.
 */
final class SoundDialogPlayListener implements ActionListener {
    private SoundDialog dialog;

    SoundDialogPlayListener(SoundDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        SoundDialog.playButtonActionPerformed(dialog, e);
    }
}
