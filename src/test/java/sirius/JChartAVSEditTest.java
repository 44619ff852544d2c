/*
 * Drives the editor window that JChartAVSEdit.main builds, as a user would. File menu items are
 * clicked on the event thread, choosers and the sound dialog are answered from a polling thread,
 * and mouse events are sent at data points of the three subplots: frequency, light and sound, in
 * that order. Every test starts from the same program file, and all frames are disposed after it.
 */
package sirius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;
import java.util.Properties;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.Layer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sirius.dialog.SoundDialog;
import sirius.graph.Graph;
import sirius.graph.ShowAVSSerie;
import sirius.gui.JXYPlotPanel;
import sound.QSound;

/** The editor's jobs through its window, as main builds it. */
public class JChartAVSEditTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File avs;
	private JChartAVSEdit w;
	private ChartPanel cp;

	@Before
	public void program() throws Exception {
		avs = tmp.newFile("prog.avs");
		// Fields are series, time, value, type: frequency 10 to 20, light typed 1 from 50, sound
		// typed 297.
		Files.write(avs.toPath(), ("0 0 10 0\n0 100 20 0\n1 0 50 0\n1 50 50 1\n1 100 50 0\n"
				+ "2 0 60 297\n2 100 60 297\n").getBytes());
	}

	@After
	public void close() {
		for (Frame f : Frame.getFrames()) f.dispose();
	}

	private void start(String... args) throws Exception {
		close();
		JChartAVSEdit.main(args);
		// start disposes earlier frames first, so the showing JChartAVSEdit found here is the one
		// main just built.
		for (Frame f : Frame.getFrames()) if (f.isShowing() && f instanceof JChartAVSEdit) w = (JChartAVSEdit) f;
		cp = find(w, ChartPanel.class, null);
	}

	private static <T> T find(Container c, Class<T> type, String text) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText()))) return type.cast(k);
			T t = k instanceof Container ? find((Container) k, type, text) : null;
			if (t != null) return t;
		}
		return null;
	}

	/** Acts on the component of the given type in the next window that shows one. */
	private static <T> void answer(Class<T> type, Consumer<T> act) {
		new Thread(() -> {
			// Polls for up to 200 × 50 ms, 10 s, for a showing window other than the editor that
			// is or holds the type, then acts once on the event thread.
			for (int i = 0; i < 200; i++) {
				for (Window win : Window.getWindows()) {
					T t = !win.isShowing() ? null : type.isInstance(win) ? type.cast(win) : find(win, type, null);
					if (t != null && !(win instanceof JChartAVSEdit)) {
						SwingUtilities.invokeLater(() -> act.accept(t));
						return;
					}
				}
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
		}).start();
	}

	/** Clicks a File menu item on the event thread, so that a chooser's answer comes inside its modal wait. */
	private void menu(String key, File choice) throws Exception {
		// The answer thread starts before the click, since invokeAndWait returns only once the
		// modal chooser closes.
		if (choice != null) answer(JFileChooser.class, c -> { c.setSelectedFile(choice); c.approveSelection(); });
		JMenuItem item = w.getJMenuBar().getMenu(0).getItem(List.of("Open", "LoadSession", "SaveSession", "Generate",
				"Play", "Exit").indexOf(key));
		SwingUtilities.invokeAndWait(item::doClick);
	}

	private XYPlot plot(int i) {
		return (XYPlot) ((CombinedDomainXYPlot) cp.getChart().getPlot()).getSubplots().get(i);
	}

	private String label(int plot, int marker) {
		return ((Marker) plot(plot).getDomainMarkers(Layer.BACKGROUND).toArray()[marker]).getLabel();
	}

	private int count(int plot) {
		return plot(plot).getDataset().getItemCount(0);
	}

	private JXYPlotPanel panel() {
		for (Object l : cp.getMouseListeners()) if (l instanceof JXYPlotPanel) return (JXYPlotPanel) l;
		return null;
	}

	/** Sends a mouse event at a point of a subplot, given in its data values. */
	private void mouse(int id, int plot, double x, double y, int dx) throws Exception {
		// Painting first makes the rendering info hold the current data area, which the conversion
		// from data values to screen points needs.
		SwingUtilities.invokeAndWait(() -> cp.paintImmediately(cp.getBounds()));
		Rectangle2D a = cp.getChartRenderingInfo().getPlotInfo().getSubplotInfo(plot).getDataArea();
		XYPlot p = plot(plot);
		Point s = cp.translateJava2DToScreen(new Point2D.Double(
				p.getDomainAxis().valueToJava2D(x, a, p.getDomainAxisEdge()),
				p.getRangeAxis().valueToJava2D(y, a, p.getRangeAxisEdge())));
		MouseEvent e = new MouseEvent(cp, id, 0, 0, s.x + dx, s.y, 1, false,
				id == MouseEvent.MOUSE_MOVED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1);
		SwingUtilities.invokeAndWait(() -> cp.dispatchEvent(e));
	}

	/** Points at a point (moving twice, as a hand does) and releases on a popup item. */
	private void popup(int plot, double x, double y, String item) throws Exception {
		// The one-pixel offset makes the second move a change of position onto the point.
		mouse(MouseEvent.MOUSE_MOVED, plot, x, y, 1);
		mouse(MouseEvent.MOUSE_MOVED, plot, x, y, 0);
		choose(item);
	}

	/** Releases on an item of the popup, shown where the pointer last was. */
	private void choose(String item) throws Exception {
		SwingUtilities.invokeAndWait(() -> cp.getPopupMenu().show(cp, 10, 10));
		JMenuItem i = find(cp.getPopupMenu(), JMenuItem.class, item);
		SwingUtilities.invokeAndWait(() -> i.dispatchEvent(
				new MouseEvent(i, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
	}

	private void assertProgramShown() {
		// The title is the file name without .avs; light marker 1 is "Asynchro" for the interval
		// typed 1 from 50.
		assertEquals("prog", cp.getChart().getTitle().getText());
		assertEquals(2, count(0));
		assertEquals(3, count(1));
		assertEquals(20, plot(0).getDataset().getYValue(0, 1), 0);
		assertEquals("Asynchro", label(1, 1));
		assertEquals(QSound.getName(297), label(2, 0));
	}

	@Test
	public void startsAndOpensPrograms() throws Exception {
		start(avs.getPath());
		assertProgramShown();
		start();
		assertEquals(0, count(0));
		menu("Open", avs);
		assertProgramShown();
		// Opening a missing file leaves the program already shown.
		menu("Open", new File(tmp.getRoot(), "missing.avs"));
		assertEquals(2, count(0));
		assertEquals("Asynchro", label(1, 1));
	}

	@Test
	public void clickAddsDragMovesStatusShows() throws Exception {
		start(avs.getPath());
		mouse(MouseEvent.MOUSE_MOVED, 0, 50.5, 5.5, 0);
		// At (50.5, 5.5) the status shows 50 seconds and frequency 5; a click there then adds a
		// third point.
		assertTrue(w.getStatusLabel().getText(), w.getStatusLabel().getText().contains("0 min. 50 sec., Frequency: 5"));
		mouse(MouseEvent.MOUSE_CLICKED, 0, 50.5, 5.5, 0);
		assertEquals(3, count(0));
		// Hovering the new point makes the press drag it to about (70, 3) instead of zooming, so
		// the domain range must not change.
		mouse(MouseEvent.MOUSE_MOVED, 0, 50.5, 5.5, 1);
		Range range = plot(0).getDomainAxis().getRange();
		mouse(MouseEvent.MOUSE_PRESSED, 0, 50.5, 5.5, 0);
		mouse(MouseEvent.MOUSE_DRAGGED, 0, 70, 3, 0);
		mouse(MouseEvent.MOUSE_RELEASED, 0, 70, 3, 0);
		assertEquals(range, plot(0).getDomainAxis().getRange());
		assertEquals(70, plot(0).getDataset().getXValue(0, 1), 1);
		assertEquals(3, plot(0).getDataset().getYValue(0, 1), 0.5);
	}

	@Test
	public void popupDeletesSetsVoiceAndSound() throws Exception {
		start(avs.getPath());
		mouse(MouseEvent.MOUSE_MOVED, 1, 50, 50, 0);
		mouse(MouseEvent.MOUSE_MOVED, 1, 100, 50, 0);
		// The hovered point is the last light point, which Delete keeps, as it keeps a point of a
		// two-point series; the middle light point at 50 goes with its marker.
		choose("Delete"); // the last point, which stays
		assertEquals(3, count(1));
		popup(0, 100, 20, "Delete"); // a point of a series of two, which stays
		assertEquals(2, count(0));
		popup(1, 50, 50, "Delete");
		assertEquals(2, count(1));
		assertEquals(1, plot(1).getDomainMarkers(Layer.BACKGROUND).size());
		// The light interval holding 30 now starts at 0, so its marker, the first, takes the new
		// type.
		popup(1, 30, 140, "Asynchro");
		assertEquals("Asynchro", label(1, 0));
		answer(SoundDialog.class, d -> {
			find(d, JList.class, null).setSelectedIndex(0);
			find(d, AbstractButton.class, "OK").doClick();
		});
		popup(2, 50, 140, "Set");
		assertEquals(QSound.getName(296), label(2, 0));
		assertEquals("Noise Pink Modulated", QSound.getName(387));
	}

	@Test
	public void sessionSavedAndLoadedBack() throws Exception {
		start(avs.getPath());
		// The save as "s" is loaded back as s.ses, and the load undoes the click made in between.
		menu("SaveSession", new File(tmp.getRoot(), "s"));
		mouse(MouseEvent.MOUSE_CLICKED, 0, 50, 5, 0);
		assertEquals(3, count(0));
		menu("LoadSession", new File(tmp.getRoot(), "s.ses"));
		assertEquals(2, count(0));
		assertEquals("s.ses", cp.getChart().getTitle().getText());
		assertEquals("Asynchro", label(1, 1));
	}

	@Test
	public void exitStoresConfig() throws Exception {
		start();
		Settings.config.setProperty("isca", "2");
		// Exit's System.exit meets this manager's exception, which invokeAndWait hands back
		// wrapped, and config.properties must already hold isca 2.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				throw new SecurityException();
			}
		});
		try {
			menu("Exit", null);
		} catch (InvocationTargetException e) { // the SecurityException that stops System.exit
		} finally {
			System.setSecurityManager(null);
		}
		Properties p = new Properties();
		p.load(new FileInputStream("config.properties"));
		assertEquals("2", p.get("isca"));
	}

	@Test
	public void graphReplacesFrequencyAndShowsAsPng() throws Exception {
		start(avs.getPath());
		Graph g = new Graph();
		g.segmentCount = 2;
		g.startTimes = new int[] {0, 12};
		g.endTimes = new int[] {10, 60};
		g.startValues = new int[] {0, 50};
		g.endValues = new int[] {50, 110};
		// Two segments, 0 to 10 rising 0 to 50 and 12 to 60 rising 50 to 110, replace the
		// frequency series with four points.
		panel().applySettings(g);
		assertEquals(4, count(0));
		assertEquals(50, plot(0).getDataset().getXValue(0, 1), 0);
		assertEquals(7, plot(0).getDataset().getYValue(0, 2), 0);
		assertEquals(35, plot(0).getDataset().getYValue(0, 3), 0);
		ShowAVSSerie s = new ShowAVSSerie("g");
		// buildChart writes g.png under the root and shows the same four points, first to last
		// 300000 apart on the x axis.
		s.buildChart(g, tmp.getRoot() + "/g", "", "");
		assertTrue(new File(tmp.getRoot(), "g.png").length() > 0);
		XYDataset shown = ((ChartPanel) s.getContentPane()).getChart().getXYPlot().getDataset();
		assertEquals(4, shown.getItemCount(0));
		assertEquals(300000, shown.getXValue(0, 3) - shown.getXValue(0, 0), 0);
	}
}
