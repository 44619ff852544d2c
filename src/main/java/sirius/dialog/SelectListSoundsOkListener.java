package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards OK presses to SelectListSoundsDialog.okButtonActionPerformed and keeps no state of its own.
 */
final class SelectListSoundsOkListener implements ActionListener
{
    SelectListSoundsOkListener(SelectListSoundsDialog selectListSoundsDialog)
    {
        dialog = selectListSoundsDialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        SelectListSoundsDialog.okButtonActionPerformed(dialog, actionevent);
    }

    private SelectListSoundsDialog dialog;
}
