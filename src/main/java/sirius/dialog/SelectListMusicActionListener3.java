package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every action to SelectListMusicDialog.access$400 together with its dialog.
 */
final class SelectListMusicActionListener3 implements ActionListener {
    private SelectListMusicDialog dialog;

    SelectListMusicActionListener3(SelectListMusicDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        SelectListMusicDialog.access$400(this.dialog, e);
    }
}
