/*
 * Binds one GenerateDialog at construction so the static generate handler receives that dialog
 * with each event.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every action to GenerateDialog.generateButtonActionPerformed together with its dialog.
 */
final class GenerateDialogActionListener implements ActionListener {
    /**
     * Set once by the constructor and passed unchanged on every event.
     */
    private GenerateDialog dialog;

    GenerateDialogActionListener(GenerateDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        GenerateDialog.generateButtonActionPerformed(dialog, e);
    }
}
