/*
 * Dialog that asks for a session time in one text field pre-filled with 10.
 * okButtonActionPerformed parses the text and accepts values from 1 to 1000, then sets confirmed
 * and hides the dialog. Any other input writes a translated warning to the red label at the top
 * and leaves the dialog open. cancelButtonActionPerformed clears confirmed and hides the dialog.
 * Callers read sessionTime and confirmed once the dialog is hidden.
 */
package sirius.dialog;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import sirius.Settings;
import sirius.tools.Log;

public class SetNewSizeDialog extends javax.swing.JDialog 
{
	private JPanel optionsPanel;
	private JPanel buttonPanel;
	private JButton cancelButton;
	private JLabel timeLabel;
	JTextField timeField;
	JLabel warningLabel;
	private JPanel timePanel;
	private JButton okButton;	
	
	/**
	 * Starts at 10 to match the field's initial text. It keeps a parsed value even when the range
	 * check then rejects it, so "2000" leaves 2000 here with confirmed unchanged.
	 */
	public int sessionTime = 10;	
	public boolean confirmed;
	
		
	/**
	* Main method to display this JDialog
	*/
	public static void main(String[] args) 
	{
		JFrame frame = new JFrame();

		// If the first Settings.init throws, the failure is logged and init runs once more with
		// empty Properties; a second failure propagates out of main.
		try
		{
			Settings.init(new Properties());
		}
		catch (Exception e) { Log.logger.log(Level.INFO, "new Config"); 			
		Settings.init(new Properties());}
		
		SetNewSizeDialog inst = new SetNewSizeDialog(frame);
		
		inst.setVisible(true);
	}

	/**
	 * Settings must be initialized first, since every label goes through Settings.getTranslator().
	 * Any exception while building is printed and swallowed, leaving the components added so far.
	 */
	public SetNewSizeDialog(JFrame frame) 
	{
		super(frame);
		
		try {
			this.optionsPanel = new JPanel();
			GridLayout optionsPanelLayout = new GridLayout(1, 2);
			optionsPanelLayout.setHgap(5);
			optionsPanelLayout.setVgap(5);
			optionsPanelLayout.setColumns(2);
			optionsPanel.setLayout(optionsPanelLayout);
			getContentPane().add(this.optionsPanel, BorderLayout.CENTER);
			{

				optionsPanel.setLayout(optionsPanelLayout);
				optionsPanel.setBorder(BorderFactory.createEtchedBorder(BevelBorder.LOWERED));
				optionsPanel.setPreferredSize(new java.awt.Dimension(657, 38));
				{
					this.timePanel = new JPanel();
					optionsPanel.add(this.timePanel);
					BorderLayout timePanelLayout = new BorderLayout();
					timePanel.setLayout(timePanelLayout);
					{
						timeLabel = new JLabel();
						timePanel.add(timeLabel, BorderLayout.CENTER);
						timeLabel.setText(Settings.getTranslator().translate("insertTimeOfSession") + ":");
						timeLabel.setPreferredSize(new java.awt.Dimension(224, 33));
						timeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					}
					{
						warningLabel = new JLabel();
						warningLabel.setPreferredSize(new java.awt.Dimension(100, 23));
						warningLabel.setForeground(new java.awt.Color(255, 0, 0));
						getContentPane().add(warningLabel, BorderLayout.NORTH);
						
					}
					{
						timeField = new JTextField();
						timeField.setText("10");
						timeField.setSize(100, 30);
						timeField.setPreferredSize(new java.awt.Dimension(100, 37));
						optionsPanel.add(timeField);
					}
				}
			}
			{
				this.buttonPanel = new JPanel();
				getContentPane().add(buttonPanel, BorderLayout.SOUTH);
				buttonPanel.setEnabled(false);
				{
					okButton = new JButton();
					buttonPanel.add(okButton);
					okButton.setText(Settings.getTranslator().translate("OK"));
					okButton.addActionListener(new NewSizeApplyListener(this));
				}
				{
					cancelButton = new JButton();
					buttonPanel.add(cancelButton);
					cancelButton.setText(Settings.getTranslator().translate("Cancel"));
					cancelButton.addActionListener(new NewSizeListener(this));
				}
			}
			this.setSize(665, 122);
		} catch (Exception e) {
		    	
			e.printStackTrace();
		}
	}
	
	static void okButtonActionPerformed(SetNewSizeDialog dialog, ActionEvent event)
	{
		try
		{
			// Integer.decode also accepts hex and leading-zero octal, so "0x10" gives 16 and "010"
			// gives 8. Empty text or surrounding spaces throw NumberFormatException and reach the
			// format warning.
			dialog.sessionTime = Integer.decode(dialog.timeField.getText());
			// Bounds are inclusive: 1 and 1000 pass, while 0 and 1001 keep the dialog open with a
			// warning.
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
			dialog.confirmed = true;
			dialog.setVisible(false);
		}
		catch (NumberFormatException e)
		{
			dialog.warningLabel.setText(Settings.getTranslator().translate("badTimeFormatWarning"));
		}
	}

	/**
	 * Cancel leaves sessionTime at whatever it last held.
	 */
	static void cancelButtonActionPerformed(SetNewSizeDialog dialog, ActionEvent event)
	{
		dialog.confirmed = false;
		dialog.setVisible(false);
	}
}
