/*
 * Cancel handler for Time2Dialog that clears confirmed and hides the dialog, leaving sessionTime
 * and maxFrames at whatever they last held.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TimeDialogCancelListener implements ActionListener
{

    TimeDialogCancelListener(Time2Dialog timeDialog)
    {
        dialog = timeDialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        dialog.confirmed = false;
        dialog.setVisible(false);
    }

    private Time2Dialog dialog;
}
