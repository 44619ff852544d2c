/*
 * Dialog owned by a frame, with a centered status message above a row of OK and Cancel buttons.
 * Each button's click goes through a forwarder class to a static handler here that hides the
 * dialog. The constructor is private, so main is the only place that creates it. main sets up
 * Settings, places the frame and then the dialog relative to it, and shows the dialog.
 */
package sirius.dialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import sirius.DialogPlacer;
import sirius.Settings;
import sirius.tools.Log;

/**
 * Dialogove okno umoznujici prirazeni zarizeni (brileni) k danemu hraci
 *
 */
public class ConnectGlasses extends JDialog implements ActionListener{
	private JLabel messageLabel;
	private JPanel buttonPanel;
	private JButton okButton;
	private JButton cancelButton;

	/**
	 * Private, so instances come only from main.
	 */
	private ConnectGlasses(JFrame owner){
		super(owner);
		buttonPanel=new JPanel();
		okButton=new JButton();
		cancelButton=new JButton();
		messageLabel=new JLabel();
		
		setLayout(new BorderLayout());
		messageLabel.setText("Hledam pripojene zarizeni...");
		messageLabel.setVerticalAlignment(SwingConstants.CENTER);
		messageLabel.setVerticalTextPosition(SwingConstants.CENTER);
		// The message fills the center region, and the buttons are added to the south region below
		// it.
		add(messageLabel, java.awt.BorderLayout.CENTER);
		
		//tlacitka
		setName("Connect glasses");
		okButton.setText(Settings.getLanguage().translate("OK"));
		okButton.addActionListener(
			new ConnectGlassesOkForwarder(this));
		buttonPanel.add(okButton);
		cancelButton.setText(Settings.getLanguage().translate("Cancel"));
		cancelButton.addActionListener(
			new ConnectGlassesCancelForwarder(this));
		buttonPanel.add(cancelButton);
		add(buttonPanel, BorderLayout.SOUTH);

		// Packing after all components are added sizes the dialog to fit them.
		pack();
	}

	public static void main(String[] args) {
		JFrame frame = new JFrame();
		try{
			// If the first init throws, the error is logged and init is called once more with a
			// new empty Properties.
			Settings.init(new Properties());
		}catch(Exception e){
			Log.logger.log(Level.INFO,"new Config");
			Settings.init(new Properties());
		}
		ConnectGlasses dialog=new ConnectGlasses(frame);
		// The frame is placed first so that the dialog can then be placed relative to it.
		DialogPlacer.place(frame);
		DialogPlacer.place(dialog, frame);
		dialog.setVisible(true);
	}

	public void actionPerformed(ActionEvent evt){
		
	}

	static void okButtonActionPerformed(ConnectGlasses dialog, ActionEvent evt){
		// Only hides the dialog; it stays alive and can be shown again.
		dialog.setVisible(false);
	}

	static void cancelButtonActionPerformed(ConnectGlasses dialog, ActionEvent evt){
		// Behaves the same as OK.
		dialog.setVisible(false);
	}
}
