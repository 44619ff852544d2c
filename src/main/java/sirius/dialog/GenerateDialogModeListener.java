package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Any action on a mode button re-evaluates which choices the dialog shows.
 */
final class GenerateDialogModeListener implements ActionListener {
    private GenerateDialog dialog;

    GenerateDialogModeListener(GenerateDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
		dialog.updateChoiceVisibility();
    }
}
