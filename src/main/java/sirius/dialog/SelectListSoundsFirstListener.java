package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the button press to SelectListSoundsDialog.firstButtonActionPerformed and keeps no state of its own.
 */
final class SelectListSoundsFirstListener
    implements ActionListener
{

    SelectListSoundsFirstListener(SelectListSoundsDialog selectListSoundsDialog)
    {
        dialog = selectListSoundsDialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        SelectListSoundsDialog.firstButtonActionPerformed(dialog, actionevent);
    }

    private SelectListSoundsDialog dialog;
}
