package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every action to SelectListMusicDialog.access$200 together with its dialog.
 */
final class SelectListMusicActionListener1 implements ActionListener {
    private SelectListMusicDialog dialog;

    SelectListMusicActionListener1(SelectListMusicDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        SelectListMusicDialog.access$200(this.dialog, e);
    }
}
