package sirius.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Runs the chart action of a popup item when the item is released on.
 */
public class PlotMenuListener extends MouseAdapter {

	private String value;
	private JXYPlotPanel plotPanel;

	public PlotMenuListener(String value, JXYPlotPanel plotPanel) {
		this.value = value;
		this.plotPanel = plotPanel;
	}

	public void mouseReleased(MouseEvent e) {
		plotPanel.handleAction(value);
	}
}
