/*
 * Runnable that wraps an AvsListPanel over Settings.avsList in a new modeless JDialog, sizes it to
 * fit and shows it.
 */
package sirius.dialog;

import javax.swing.JDialog;

import sirius.Settings;

final class AvsListPanelLauncher
    implements Runnable
{

    AvsListPanelLauncher()
    {
    }

    public final void run()
    {
        AvsListPanel panel = new AvsListPanel(Settings.avsList);
        JDialog dialog = new JDialog();
        dialog.add(panel);
        dialog.pack();
        dialog.setVisible(true);
    }
}
