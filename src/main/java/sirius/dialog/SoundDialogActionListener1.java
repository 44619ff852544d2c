package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every action to SoundDialog.access$300 together with its dialog.
 */
final class SoundDialogActionListener1 implements ActionListener {
    private SoundDialog dialog;

    SoundDialogActionListener1(SoundDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        SoundDialog.access$300(dialog, e);
    }
}
