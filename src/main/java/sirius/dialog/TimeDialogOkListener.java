/*
 * OK handler for Time2Dialog. maxFrames is parsed first and silently replaced by 12 if it cannot
 * be parsed or lies outside 1 to 40. The session time is then parsed and checked against 1 to
 * 1000, and any failure writes a translated warning and keeps the dialog open. Only a valid time
 * sets confirmed and hides the dialog.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import sirius.Settings;

final class TimeDialogOkListener implements ActionListener
{

    TimeDialogOkListener(Time2Dialog timeDialog)
    {
        dialog = timeDialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        try
        {
        	// Example: "41" or "0" becomes 12, while "0x20" decodes to 32 and is kept.
        	dialog.maxFrames = Integer.decode(dialog.maxFramesField.getText());
        	if (dialog.maxFrames < 1)
        	{
        		dialog.maxFrames = 12;
        	}
        	else
        	{
        		if (dialog.maxFrames > 40)
        		{
        			dialog.maxFrames = 12;
        		}
        	}
        }
       catch (NumberFormatException nfe)
       {
           dialog.maxFrames = 12;
       }
        // maxFrames is already updated even if the time check below fails.
        try
        {
            dialog.sessionTime = Integer.decode(dialog.timeField.getText());
        }
        catch (NumberFormatException numberformatexception)
        {
            dialog.warningLabel.setText(Settings.getTranslator().translate("badTimeFormatWarning"));
            return;
        }
        if (dialog.sessionTime < 1)
        {
            dialog.warningLabel.setText(Settings.getTranslator().translate("TimeIsLesserThanWarning") + " " + 1 + "!");
            return;
        }
        if (dialog.sessionTime > 1000)
        {
            dialog.warningLabel.setText(Settings.getTranslator().translate("TimeIsGreaterThanWarning") + " " + 1000 + "!");
            return;
        }
        else
        {
            dialog.confirmed = true;
            dialog.setVisible(false);
            return;
        }
    }

    private Time2Dialog dialog;
}
