package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the button press to SelectListSoundsDialog.access$500 and keeps no state of its own.
 */
final class SelectListSoundsExtraListener
    implements ActionListener
{

    SelectListSoundsExtraListener(SelectListSoundsDialog selectListSoundsDialog)
    {
        dialog = selectListSoundsDialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        SelectListSoundsDialog.access$500(dialog, actionevent);
    }

    private SelectListSoundsDialog dialog;
}
