package sirius.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

import org.jfree.ui.Drawable;

/**
 * Draws the box that marks the highlighted point: filled with the fill paint, if any, and
 * outlined with the color and stroke.
 */
public class PointDrawer implements Drawable {

	private Color color;
	private Stroke stroke;
	private Paint fill;

	public PointDrawer(Color color, Stroke stroke, Paint fill) {
		this.color = color;
		this.stroke = stroke;
		this.fill = fill;
	}

	public void draw(Graphics2D g2, Rectangle2D area) {
		if (fill != null) {
			g2.setPaint(fill);
			g2.fill(area);
		}
		g2.setPaint(color);
		g2.setStroke(stroke);
		g2.draw(area);
	}
}
