package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards play presses to SelectListSoundsDialog.playButtonActionPerformed and keeps no state of its own.
 */
final class SelectListSoundsPlayListener
    implements ActionListener
{

    SelectListSoundsPlayListener(SelectListSoundsDialog selectListSoundsDialog)
    {
        dialog = selectListSoundsDialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        SelectListSoundsDialog.playButtonActionPerformed(dialog, actionevent);
    }

    private SelectListSoundsDialog dialog;
}
