/*
 * Holds a SelectListMusicDialog, but its click handler does nothing, and other mouse callbacks
 * keep MouseAdapter's empty defaults.
 */
package sirius.dialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SelectListMusicMouseAdapter extends MouseAdapter {
    private SelectListMusicDialog dialog;

    SelectListMusicMouseAdapter(SelectListMusicDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
    }
}
