/*
 * Runnable that opens a SelectListSoundsDialog over Settings.avsList, owned by a fresh JFrame, and
 * makes closing that dialog exit the JVM.
 */
package sirius.dialog;

import javax.swing.JFrame;

import sirius.Settings;

final class SelectListSoundsLauncher
    implements Runnable
{

    SelectListSoundsLauncher()
    {
    }

    public final void run()
    {
        SelectListSoundsDialog dialog = new SelectListSoundsDialog(new JFrame(), true, Settings.avsList);
        dialog.addWindowListener(new SelectListSoundsCloseAdapter(this));
        dialog.setVisible(true);
    }
}
