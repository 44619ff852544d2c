package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every action to RGBChoiceDialog.closeOnOk together with its dialog.
 */
final class RGBChoiceDialogOkListener implements ActionListener {
    private RGBChoiceDialog dialog;
    RGBChoiceDialogOkListener(RGBChoiceDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        RGBChoiceDialog.closeOnOk(dialog, e);
    }
}
