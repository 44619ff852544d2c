package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Any action re-evaluates which choices the dialog shows.
 */
final class GenerateDialogAvsListener implements ActionListener {
    private GenerateDialog dialog;

    GenerateDialogAvsListener(GenerateDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
		dialog.updateChoiceVisibility();
    }
}
