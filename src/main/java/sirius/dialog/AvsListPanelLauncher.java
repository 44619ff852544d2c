package sirius.dialog;

import javax.swing.JDialog;

import sirius.Settings;

final class AvsListPanelLauncher
    implements Runnable
{

    AvsListPanelLauncher()
    {
    }

    /**
     * Shows a panel for Settings.avsList in an ownerless, non-modal dialog.
     */
    public final void run()
    {
        AvsListPanel avslistpanel = new AvsListPanel(Settings.avsList);
        JDialog jdialog = new JDialog();
        jdialog.add(avslistpanel);
        jdialog.pack();
        jdialog.setVisible(true);
    }
}
