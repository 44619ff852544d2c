/*
 * Builds the editor window around a JXYPlotPanel whose chart panel sends its mouse events and
 * popup menu to the plot panel, and a File menu whose items open a program or session, save a
 * session, generate or play sound, and exit. main() prepares Settings, sets the locale, creates
 * the window, makes it the owner and optionally loads the file named by the first argument.
 * Exiting, from the menu or the window's close box, stores the configuration and ends the JVM.
 */
package sirius;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

import sirius.gui.AvsFileFilter;
import sirius.gui.JXYPlotPanel;
import sirius.gui.PlotPopupMenu;
import sirius.tools.Log;

/**
 * The editor's main window and the program's start.
 */
public class JChartAVSEdit extends JFrame implements Host {

	public Translator translator = Settings.getTranslator();

	private JXYPlotPanel plotPanel = new JXYPlotPanel();
	private JLabel statusLabel = new JLabel(" ");

	public JChartAVSEdit() {
		// The chart panel must exist before showChart sets its chart; the plot panel listens to
		// its clicks, drags and chart events.
		plotPanel.owner = this;
		// The false flags turn off the chart panel's built-in properties, save, print and zoom
		// menu entries and its tooltips.
		plotPanel.chartPanel = new ChartPanel(null, false, false, false, false, false);
		plotPanel.chartPanel.addMouseListener(plotPanel);
		plotPanel.chartPanel.addMouseMotionListener(plotPanel);
		plotPanel.chartPanel.addChartMouseListener(plotPanel);
		plotPanel.chartPanel.setPopupMenu(new PlotPopupMenu(plotPanel));
		showChart();
		JMenu menu = new JMenu(translator.translate("File"));
		item(menu, "Open", () -> {
			File file = choose(new AvsFileFilter(), false);
			// A new chart is built only when loadData returns non-null, that is when the file was
			// read.
			if (file != null && plotPanel.loadData(file) != null) showChart();
		});
		item(menu, "LoadSession", () -> {
			File file = choose(null, false);
			if (file != null) plotPanel.loadSession(file);
		});
		item(menu, "SaveSession", () -> {
			File file = choose(null, true);
			if (file != null) plotPanel.saveSession(file);
		});
		item(menu, "Generate", plotPanel::generateSound);
		item(menu, "Play", plotPanel::playSound);
		item(menu, "Exit", this::exit);
		JMenuBar bar = new JMenuBar();
		bar.add(menu);
		setJMenuBar(bar);
		getContentPane().add(plotPanel.chartPanel, BorderLayout.CENTER);
		getContentPane().add(statusLabel, BorderLayout.SOUTH);
		// Closing the window goes through exit, so the configuration is stored on every way out.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
		pack();
	}

	private void item(JMenu menu, String key, Runnable job) {
		// The menu caption is the translated key, and each selection runs the given job on the
		// event thread.
		menu.add(new JMenuItem(translator.translate(key))).addActionListener(e -> job.run());
	}

	/** Shows the program's curves, markers and name in a new chart. */
	private void showChart() {
		JFreeChart chart = plotPanel.createChart(0, 0);
		plotPanel.chartView = chart;
		plotPanel.chartPanel.setChart(chart);
		plotPanel.chartPanel.setMouseZoomable(false); // setChart turns zoom on again; a drag moves a point
		setTitle(Settings.getTitle());
	}

	/** @return the file chosen in the last directory, null when cancelled */
	private File choose(AvsFileFilter filter, boolean save) {
		JFileChooser chooser = new JFileChooser(Settings.lastDirectory);
		chooser.setFileFilter(filter);
		int n = save ? chooser.showSaveDialog(this) : chooser.showOpenDialog(this);
		// Cancel or an error returns null and leaves the last directory unchanged.
		if (n != JFileChooser.APPROVE_OPTION) return null;
		Settings.lastDirectory = chooser.getCurrentDirectory().getPath();
		return chooser.getSelectedFile();
	}

	public JLabel getStatusLabel() {
		return statusLabel;
	}

	/** Stores the configuration and ends the program. */
	private void exit() {
		try (FileOutputStream out = new FileOutputStream(Settings.CONFIG_FILE)) {
			// A failure to store is logged, and the program still ends.
			Settings.config.store(out, null);
		} catch (IOException e) {
			Log.logger.log(Level.SEVERE, "config not stored", e);
		}
		System.exit(0);
	}

	public static void main(String[] args) {
		// Settings must be initialised before the window is built, since its field initialisers
		// call Settings.getTranslator; the locale falls back to cs when the configuration has
		// none.
		Settings.init(new Properties());
		Settings.locale = Settings.config.getProperty("locale", "cs");
		Locale.setDefault(new Locale(Settings.locale));
		JChartAVSEdit window = new JChartAVSEdit();
		Settings.setOwner(window);
		// An optional first argument names a program to open; the chart is rebuilt only if it
		// loads.
		if (args.length > 0 && window.plotPanel.loadData(new File(args[0])) != null) window.showChart();
		window.setVisible(true);
	}
}
