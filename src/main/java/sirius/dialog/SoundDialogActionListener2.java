package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every action to SoundDialog.access$400 together with its dialog.
 */
final class SoundDialogActionListener2 implements ActionListener {
    private SoundDialog dialog;

    SoundDialogActionListener2(SoundDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        SoundDialog.access$400(dialog, e);
    }
}
