package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards cancel presses to SelectListSoundsDialog.cancelButtonActionPerformed and keeps no state of its own.
 */
final class SelectListSoundsCancelListener
    implements ActionListener
{

    SelectListSoundsCancelListener(SelectListSoundsDialog selectListSoundsDialog)
    {
        dialog = selectListSoundsDialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        SelectListSoundsDialog.cancelButtonActionPerformed(dialog, actionevent);
    }

    private SelectListSoundsDialog dialog;
}
