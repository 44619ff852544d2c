package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every action to SelectListMusicDialog.access$000 together with its dialog.
 */
final class SelectListMusicActionListener8 implements ActionListener {
    private SelectListMusicDialog dialog;

    SelectListMusicActionListener8(SelectListMusicDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        SelectListMusicDialog.access$000(dialog, e);
    }
}
