/*
 * Rebuilds its items from the plot panel every time it is shown, pairing each label with a
 * listener that acts on the panel; with no labels the menu stays hidden.
 */
package sirius.gui;

import java.util.Vector;
import java.util.logging.Level;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import sirius.tools.Log;

public final class PlotPopupMenu extends JPopupMenu {

	private JXYPlotPanel plotPanel;
	
	public PlotPopupMenu(JXYPlotPanel plotPanel) {
		this.plotPanel = plotPanel;
	}
	
	public final void setVisible(boolean visible) {
		
		Log.logger.log(Level.INFO,"visible:" + visible);
		if(visible) {
			removeAll();
			
			Vector v = plotPanel.getMenuItems(true);
			// The second vector is read by the same index as the first, so it must be at least as
			// long.
			Vector v2 = plotPanel.getMenuItems(false);
			
			if(v.size() > 0) {
				JMenuItem[] items = new JMenuItem[v.size()];
				PlotMenuListener[] listeners = new PlotMenuListener[v.size()];
				for(int i = 0; i < v.size(); i++) {
								
					items[i] = new JMenuItem((String)v.elementAt(i));

					listeners[i] = new PlotMenuListener((String)v2.elementAt(i), plotPanel);
					
					items[i].addMouseListener( listeners[i] );

					add(items[i]);
		
				}
			}
			else
				visible = false;
		}
		
		super.setVisible(visible);
	}
	
}
