/*
 * Window listener that ends the whole JVM with status 0 as soon as the window it is attached to
 * starts closing.
 */
package sirius.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class SelectListSoundsCloseAdapter extends WindowAdapter
{

    SelectListSoundsCloseAdapter(SelectListSoundsLauncher selectListSoundsLauncher)
    {
    }

    public final void windowClosing(WindowEvent windowevent)
    {
        System.exit(0);
    }
}
