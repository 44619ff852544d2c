package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every action to SelectListMusicDialog.access$600 together with its dialog.
 */
final class SelectListMusicActionListener5 implements ActionListener {
    private SelectListMusicDialog dialog;

    SelectListMusicActionListener5(SelectListMusicDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        SelectListMusicDialog.access$600(dialog, e);
    }
}
