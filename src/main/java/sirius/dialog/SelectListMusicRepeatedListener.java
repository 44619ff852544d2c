/*
 * Wires the Repeated check box: checking it clears Suit session, and Settings.repeat is then set
 * to whether Repeated is checked.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every action to SelectListMusicDialog.repeatedCheckBoxActionPerformed together with its dialog.
 */
final class SelectListMusicRepeatedListener implements ActionListener {
    private SelectListMusicDialog dialog;

    SelectListMusicRepeatedListener(SelectListMusicDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        SelectListMusicDialog.repeatedCheckBoxActionPerformed(this.dialog, e);
    }
}
