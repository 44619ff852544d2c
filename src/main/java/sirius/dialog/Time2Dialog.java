/*
 * Dialog that asks for a session time and a frame limit in a two-by-two grid of labels and text
 * fields, pre-filled with 10 and 12. Its OK and Cancel buttons use TimeDialogOkListener and
 * TimeDialogCancelListener. These listeners fill sessionTime, maxFrames and confirmed, and either
 * hide the dialog or show a translated warning in the red label at the top. Callers read those
 * fields after the dialog is hidden.
 */
package sirius.dialog;

import java.awt.BorderLayout;
import java.awt.GridLayout;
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

public class Time2Dialog extends javax.swing.JDialog 
{
	private JPanel fieldsPanel;
	private JPanel buttonPanel;
	private JButton cancelButton;
	private JLabel timeLabel;
	JTextField timeField;
	JLabel warningLabel;
	private JPanel timePanel;
	private JButton okButton;	
	JTextField maxFramesField;
	private JLabel maxFramesLabel;
	
	public int sessionTime = 10;	
	/**
	 * The field starts at 10, but the text field starts at "12", and TimeDialogOkListener replaces
	 * any unparsable or out-of-range entry with 12.
	 */
	public int maxFrames = 10;
	public boolean confirmed;
	
		
	/**
	* Main method to display this JDialog
	*/
	public static void main(String[] args) 
	{
		JFrame frame = new JFrame();

		// If the first init throws, it is logged and retried once; a second failure leaves main.
		try
		{
			Settings.init(new Properties());
		}
		catch (Exception e) { Log.logger.log(Level.INFO, "new Config"); 			
		Settings.init(new Properties());}
		
		Time2Dialog inst = new Time2Dialog(frame);
		
		inst.setVisible(true);
	}

	/**
	 * Settings must be initialized first because every label is translated; any exception while
	 * building is printed and swallowed.
	 */
	public Time2Dialog(JFrame frame) 
	{
		super(frame);
		
		try {
			this.fieldsPanel = new JPanel();
			// Grid cells fill left to right, row by row, so the add order pairs timePanel with
			// timeField on row one and maxFramesLabel with maxFramesField on row two.
			GridLayout optionsPanelLayout = new GridLayout(2, 2);
			optionsPanelLayout.setHgap(5);
			optionsPanelLayout.setVgap(5);
			optionsPanelLayout.setColumns(2);
			optionsPanelLayout.setRows(2);
			fieldsPanel.setLayout(optionsPanelLayout);
			getContentPane().add(this.fieldsPanel, BorderLayout.CENTER);
			{

				fieldsPanel.setLayout(optionsPanelLayout);
				fieldsPanel.setBorder(BorderFactory.createEtchedBorder(BevelBorder.LOWERED));
				fieldsPanel.setPreferredSize(new java.awt.Dimension(392, 123));
				{
					this.timePanel = new JPanel();
					fieldsPanel.add(this.timePanel);
					BorderLayout timePanelLayout = new BorderLayout();
					timePanel.setLayout(timePanelLayout);
					{
						timeLabel = new JLabel();
						timePanel.add(timeLabel, BorderLayout.CENTER);
						timeLabel.setText(Settings.getTranslator().translate("insertTimeOfSession") + ":");
						timeLabel.setPreferredSize(new java.awt.Dimension(126, 23));
						timeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					}
					{
						warningLabel = new JLabel();
						warningLabel.setPreferredSize(new java.awt.Dimension(100, 23));
						warningLabel.setForeground(new java.awt.Color(255, 0, 0));
						// warningLabel goes to the content pane's top edge, not into the grid,
						// even though it is built inside the time panel block.
						getContentPane().add(warningLabel, BorderLayout.NORTH);
						
					}
					{
						timeField = new JTextField();
						fieldsPanel.add(timeField);
						timeField.setText("10");
						timeField.setSize(100, 30);
						timeField.setPreferredSize(new java.awt.Dimension(106, 30));
					}
					{
						maxFramesLabel = new JLabel();
						fieldsPanel.add(maxFramesLabel);
						maxFramesLabel.setText(Settings.getTranslator().translate("maxFrOfSession") + ":");
						maxFramesLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					}
					{
						maxFramesField = new JTextField();
						fieldsPanel.add(maxFramesField);
						maxFramesField.setText("12");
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
					okButton.addActionListener(new TimeDialogOkListener(this));
				}
				{
					cancelButton = new JButton();
					buttonPanel.add(cancelButton);
					cancelButton.setText(Settings.getTranslator().translate("Cancel"));
					cancelButton.addActionListener(new TimeDialogCancelListener(this));
				}
			}
			// No pack call follows, so this fixed size, not the preferred sizes above, decides the
			// window size.
			this.setSize(665, 152);
		} catch (Exception e) {
		    	
			e.printStackTrace();
		}
	}
}
