package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the button press to SelectListSoundsDialog.extraButtonActionPerformed and keeps no state of its own.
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
        SelectListSoundsDialog.extraButtonActionPerformed(dialog, actionevent);
    }

    private SelectListSoundsDialog dialog;
}
