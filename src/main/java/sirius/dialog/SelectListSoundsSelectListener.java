package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards select presses to SelectListSoundsDialog.selectButtonActionPerformed and keeps no state of its own.
 */
final class SelectListSoundsSelectListener
    implements ActionListener
{

    SelectListSoundsSelectListener(SelectListSoundsDialog selectListSoundsDialog)
    {
        dialog = selectListSoundsDialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        SelectListSoundsDialog.selectButtonActionPerformed(dialog, actionevent);
    }

    private SelectListSoundsDialog dialog;
}
