package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every action to RGBChoiceDialog.closeOnCancel together with its dialog.
 */
final class RGBChoiceDialogActionListener1 implements ActionListener {
    private RGBChoiceDialog dialog;
    RGBChoiceDialogActionListener1(RGBChoiceDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        RGBChoiceDialog.closeOnCancel(dialog, e);
    }
}
