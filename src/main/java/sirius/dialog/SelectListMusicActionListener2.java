package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every action to SelectListMusicDialog.access$300 together with its dialog.
 */
final class SelectListMusicActionListener2 implements ActionListener {
    private SelectListMusicDialog dialog;

    SelectListMusicActionListener2(SelectListMusicDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        SelectListMusicDialog.access$300(this.dialog, e);
    }
}
