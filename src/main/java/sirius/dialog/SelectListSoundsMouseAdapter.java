/*
 * Mouse adapter that keeps the SelectListSoundsDialog passed to its constructor and overrides
 * mouseClicked for events on the component it listens to.
 */
package sirius.dialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SelectListSoundsMouseAdapter extends MouseAdapter
{

    SelectListSoundsMouseAdapter(SelectListSoundsDialog selectListSoundsDialog)
    {
        dialog = selectListSoundsDialog;
    }

    public final void mouseClicked(MouseEvent mouseevent)
    {
    }

    private SelectListSoundsDialog dialog;
}
