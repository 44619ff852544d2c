package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Any action re-evaluates which choices the dialog shows, like GenerateDialogAvsListener.
 */
final class GenerateDialogLightSessionListener implements ActionListener {
    private GenerateDialog dialog;

    GenerateDialogLightSessionListener(GenerateDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
		dialog.updateChoiceVisibility();
    }
}
