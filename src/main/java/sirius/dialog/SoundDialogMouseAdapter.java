package sirius.dialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Sends every click to SoundDialog.listMouseClicked together with its dialog.
 */
final class SoundDialogMouseAdapter extends MouseAdapter {
    private SoundDialog dialog;

    SoundDialogMouseAdapter(SoundDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        SoundDialog.listMouseClicked(dialog, e);
    }
}
