/*
 * Panel whose preferred, minimum, maximum and current sizes are all set to 600 by 300 pixels; it
 * paints the given image at its top-left corner, unscaled.
 */
package sirius.dialog.components;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

public final class ImagePanel extends JPanel {
	private Image image;
	
	public ImagePanel(final Image image_) {
		super();
		this.image = image_;
		
		final Dimension imageDimension = new Dimension(600,300);
		this.setPreferredSize(imageDimension);
		this.setMinimumSize(imageDimension);
		this.setMaximumSize(imageDimension);
		this.setSize(imageDimension);
		
		this.setLayout(new BorderLayout());
	}
	
	public final void paintComponent(Graphics g) {
		g.drawImage(image,0,0,null);
	}
}
