/*
 * Hides its dialog on any action with setVisible(false) and does not dispose it, so the same
 * dialog can be shown again.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GenerateDialogCloseListener implements ActionListener {
    private GenerateDialog dialog;

    GenerateDialogCloseListener(GenerateDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
		dialog.setVisible(false);
    }
}
