/*
 * Bridges an ActionListener to a static handler of RGBChoiceDialog, which needs the dialog passed
 * in explicitly.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every action to RGBChoiceDialog.closeOnCancel together with its dialog.
 */
final class RGBChoiceDialogCancelListener implements ActionListener {
    /**
     * Fixed at construction; every event goes to this one dialog.
     */
    private RGBChoiceDialog dialog;
    RGBChoiceDialogCancelListener(RGBChoiceDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        RGBChoiceDialog.closeOnCancel(dialog, e);
    }
}
