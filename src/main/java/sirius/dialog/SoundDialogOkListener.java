package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every action to SoundDialog.okButtonActionPerformed together with its dialog.
 */
final class SoundDialogOkListener implements ActionListener {
    private SoundDialog dialog;

    SoundDialogOkListener(SoundDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        SoundDialog.okButtonActionPerformed(dialog, e);
    }
}
