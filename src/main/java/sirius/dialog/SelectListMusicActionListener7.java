package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every action to SelectListMusicDialog.access$100 together with its dialog.
 */
final class SelectListMusicActionListener7 implements ActionListener {
    private SelectListMusicDialog dialog;

    SelectListMusicActionListener7(SelectListMusicDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        SelectListMusicDialog.access$100(dialog, e);
    }
}
