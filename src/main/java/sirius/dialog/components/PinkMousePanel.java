/*
 * Component that fills its whole area with pink on each paint and implements every mouse listener
 * method. Click and press log a line at INFO level through Log.logger, and the other mouse events
 * do nothing.
 */
package sirius.dialog.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.event.MouseInputListener;

import sirius.tools.Log;

public final class PinkMousePanel extends JComponent implements MouseInputListener {
	
    /**
     * Width and height, refreshed from the component's current size on every paint.
     */
    private int[] sizes = new int[2];
	
    private int[] origins = new int[2];
	
    private int[] centers = new int[2];
	
	public PinkMousePanel() {
		super();
		
		this.setPreferredSize(new Dimension(400,400));
	}

	/**
	 * Recomputes the size, origin and center arrays from the current width and height on each
	 * paint. For a 400 by 400 component the centers come out as 200 and 200, and then the first
	 * center is reset to 0.
	 */
	public final void paintComponent(Graphics graphics) {    
	    int[] preferredSizes = new int[2];
	    preferredSizes[0] = this.getWidth();
	    preferredSizes[1] = this.getHeight();
	    
	    for(int i = 0; i < preferredSizes.length; i++) {
	       this.origins[i] = 0;		       
	       this.sizes[i]   = preferredSizes[i];		       
	       this.centers[i] = (this.sizes[i] - this.origins[i]) / 2;
	    }		    
	    
	    int yOrigin = 0;		    
	    this.centers[0] = yOrigin;		    		    
	    graphics.setColor(Color.PINK);
	    graphics.fillRect(0, 0, preferredSizes[0], preferredSizes[1]);
	}

	public final void mouseClicked(final MouseEvent event) {
		Log.logger.log(Level.INFO,"testClick");
	}

	public final void mouseEntered(final MouseEvent event) {
		
	}

	public final void mouseExited(final MouseEvent event) {
	
	}

	public final void mousePressed(final MouseEvent event) {
		
		Log.logger.log(Level.INFO,"test");
	}

	public final void mouseReleased(final MouseEvent event) {
		
	}

	public final void mouseDragged(final MouseEvent event) {
	
	}

	public final void mouseMoved(final MouseEvent event) {
	
	}
	
}
