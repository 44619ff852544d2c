package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards cancel presses to SelectListSoundsDialog.access$400 and keeps no state of its own.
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
        SelectListSoundsDialog.access$400(dialog, actionevent);
    }

    private SelectListSoundsDialog dialog;
}
