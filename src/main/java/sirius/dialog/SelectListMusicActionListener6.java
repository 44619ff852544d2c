package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every action to SelectListMusicDialog.access$700 together with its dialog.
 */
final class SelectListMusicActionListener6 implements ActionListener {
    private SelectListMusicDialog dialog;

    SelectListMusicActionListener6(SelectListMusicDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        SelectListMusicDialog.access$700(dialog, e);
    }
}
