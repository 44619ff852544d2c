/*
 * Loads an image file from the working directory and paints it as the panel's background behind a
 * button placed at fixed bounds. If loading fails, the panel paints an error message instead. main
 * shows the panel filling a 400 by 300 frame.
 */
package sirius.dialog.components;

import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.FileInputStream;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class BGDemo extends JPanel {
	private Image image = null;
	private JButton button = new JButton( "WELL");
	private String message = "";
	
	public BGDemo() {
		// A null layout manager lets the button keep the bounds set below.
		super(null);
		try {
			String fn = "stressb.png";
			FileInputStream fis = new FileInputStream( fn);
			byte[] data = new byte[ fis.available()]; 
			fis.read( data);
			fis.close();
			image = Toolkit.getDefaultToolkit().createImage( data);
			MediaTracker tracker = new MediaTracker( this);
			tracker.addImage( image, 0);
			// Blocks until the image is fully loaded, so the first paint draws it whole.
			tracker.waitForAll();
			button.setBounds( 20, 20, 70, 40);
			add( button);
		}
		catch( Exception e) {
			// A failure at any step leaves image null and skips adding the button, so
			// paintComponent draws this text instead.
			message = "File load failed: " + e.getMessage();
		}
	}
	
	public void paintComponent( Graphics g) {
		if (image != null)
			g.drawImage( image, 0, 0, this);
		else
			g.drawString( message, 40, 40);
	}
	
	public static void main( String[] args) {
		BGDemo demo = new BGDemo();
		JFrame frame = new JFrame( "Background image");
		frame.setBounds( 10, 10, 400, 300);		
		frame.getContentPane().setLayout( new GridLayout());
		frame.getContentPane().add( demo);
		frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE);
		frame.setVisible( true);
	}

}
