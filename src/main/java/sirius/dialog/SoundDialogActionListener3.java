package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every action to SoundDialog.access$200 together with its dialog.
 */
final class SoundDialogActionListener3 implements ActionListener {
    private SoundDialog dialog;

    SoundDialogActionListener3(SoundDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        SoundDialog.access$200(dialog, e);
    }
}
