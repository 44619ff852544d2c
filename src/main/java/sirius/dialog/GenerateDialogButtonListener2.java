package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Any action re-evaluates which choices the dialog shows, like GenerateDialogButtonListener1.
 */
final class GenerateDialogButtonListener2 implements ActionListener {
    private GenerateDialog dialog;

    GenerateDialogButtonListener2(GenerateDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
		GenerateDialog dlg = dialog;
		dlg.updateChoiceVisibility();
    }
}
