package sirius;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JProgressBar;

import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import sirius.dialog.ProgressDialog;
import sirius.graph.Graph;
import sirius.graph.ShowAVSSerie;
import sirius.tools.Log;

/**
 * One AVS program: per series (0 frequency Hz, 1 light %, 2 sound %) the points in time order.
 * Point i starts the interval up to point i+1; its type is the interval's light voice type
 * (0 Synchro, 1 Asynchro) or sound ({@link sound.QSound} index).
 * File format: one point a line, "series time value type", time in seconds, '#' starts a comment.
 */
public class DataXY {

	public int[] counts;
	public double[][] times;
	public double[][] values;
	public int[][] types;

	/** The curves shown in the chart, item i is point i. */
	public XYSeries[] series = new XYSeries[3];

	/** Second where playing starts. */
	public long position;

	/** Free entries kept past the last point of each series. */
	private int spare;

	public DataXY() {
		allocate(10, 10);
	}

	/**
	 * Empties the program.
	 * @param size points each series holds at first (the arrays grow as needed)
	 * @param spare free entries always kept past the last point, for callers that append there
	 */
	public final void allocate(int size, int spare) {
		this.spare = spare;
		counts = new int[3];
		times = new double[3][size + spare];
		values = new double[3][size + spare];
		types = new int[3][size + spare];
	}

	/** Makes room for one more point in series s. */
	private void grow(int s) {
		int n = counts[s] + 1 + spare;
		if (times[s].length >= n) return;
		times[s] = Arrays.copyOf(times[s], n * 2);
		values[s] = Arrays.copyOf(values[s], n * 2);
		types[s] = Arrays.copyOf(types[s], n * 2);
	}

	/**
	 * Loads a program file; its name becomes the program's name.
	 * @return the file's path, null when it cannot be read
	 */
	public final String load(File file) {
		if (!read(file)) return null;
		Settings.setFileName(file.getAbsolutePath());
		Settings.setProgramName(file.getName().replaceFirst("\\.[^.]*$", ""));
		return file.getAbsolutePath();
	}

	/** Loads a session written by BfDataXY.save. */
	public final void loadSession(File file) {
		read(file);
	}

	/**
	 * Reads the points of a file into emptied series; a malformed line is logged and skipped. A file
	 * that cannot be opened leaves the program as it was.
	 */
	private boolean read(File file) {
		boolean ok = true;
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			allocate(10, spare);
			String line;
			while ((line = in.readLine()) != null) {
				line = line.replaceFirst("#.*", "").trim();
				if (line.isEmpty()) continue;
				String[] f = line.split("\\s+");
				try {
					int s = Integer.parseInt(f[0]);
					if (f.length != 4 || s < 0 || s > 2) throw new NumberFormatException();
					insert(s, Double.parseDouble(f[1]), Double.parseDouble(f[2]), Integer.parseInt(f[3]));
				} catch (NumberFormatException e) {
					Log.logger.log(Level.WARNING, "malformed line in " + file + ": " + line);
				}
			}
		} catch (IOException e) {
			Log.logger.log(Level.SEVERE, "cannot read " + file, e);
			ok = false;
		}
		refresh();
		return ok;
	}

	/** Inserts a point in time order (after points of the same time). @return its index */
	private int insert(int s, double time, double value, int type) {
		grow(s);
		int k = counts[s];
		while (k > 0 && times[s][k - 1] > time) {
			times[s][k] = times[s][k - 1];
			values[s][k] = values[s][k - 1];
			types[s][k] = types[s][k - 1];
			k--;
		}
		times[s][k] = time;
		values[s][k] = value;
		types[s][k] = type;
		counts[s]++;
		return k;
	}

	/** Shows the arrays in the chart's series. */
	public final void refresh() {
		for (int s = 0; s < 3; s++) {
			if (series[s] == null) series[s] = new XYSeries(s, false, true);
			series[s].clear();
			for (int i = 0; i < counts[s]; i++) series[s].add(times[s][i], values[s][i]);
		}
	}

	/**
	 * Builds the chart's series of a view; this editor shows one page of one channel, whose
	 * numbers become the series' keys.
	 */
	public final void init(int page, int channel) {
		for (int s = 0; s < 3; s++) series[s] = new XYSeries(page + "/" + channel + "/" + s, false, true);
		refresh();
	}

	public final XYDataset getDataset(int i) {
		return new XYSeriesCollection(series[i]);
	}

	/**
	 * Adds a point in time order (item -1; the new point continues the interval it splits) or moves
	 * point item, its time kept between its neighbours'.
	 */
	public final void setPoint(double time, double value, int s, int item) {
		if (item < 0) {
			int k = insert(s, time, value, 0);
			types[s][k] = types[s][k > 0 ? k - 1 : Math.min(1, counts[s] - 1)];
		} else {
			if (item > 0) time = Math.max(time, times[s][item - 1]);
			if (item + 1 < counts[s]) time = Math.min(time, times[s][item + 1]);
			times[s][item] = time;
			values[s][item] = value;
		}
		Settings.setSaved(false);
		refresh();
	}

	/** Index of the point that starts the interval holding the time, -1 where none does. */
	private int interval(int s, double time) {
		for (int i = 0; i + 1 < counts[s]; i++) {
			if (times[s][i] <= time && time < times[s][i + 1]) return i;
		}
		return -1;
	}

	/** Sets the light voice type of the interval holding the time. */
	public final void setVoice(double time, int type) {
		int i = interval(1, time);
		if (i >= 0) types[1][i] = type;
	}

	/** Sets the sound (QSound index) of the interval holding the time. */
	public final void setSound(double time, int index) {
		int i = interval(2, time);
		if (i >= 0) types[2][i] = index;
	}

	/** The sound index of the interval holding the time, -1 where no interval holds it. */
	public final int findSound(int s, double time) {
		int i = interval(s, time);
		return i < 0 ? -1 : types[s][i];
	}

	/** The graph's segments become the frequency series. */
	public final void apply(Graph g) {
		counts[0] = 0;
		for (int i = 0; i < g.segmentCount; i++) {
			if (i == 0 || g.startTimes[i] != g.endTimes[i - 1])
				insert(0, g.startTimes[i] * 5, ShowAVSSerie.scaleValue(g.startValues[i]), 0);
			insert(0, g.endTimes[i] * 5, ShowAVSSerie.scaleValue(g.endValues[i]), 0);
		}
		refresh();
	}

	public final void setPosition(long position) {
		this.position = position;
	}

	/** The program's length in seconds: the last time of any series. */
	public final long getLength() {
		double length = 0;
		for (int s = 0; s < 3; s++) {
			if (counts[s] > 0) length = Math.max(length, times[s][counts[s] - 1]);
		}
		return (long) length;
	}

	public final boolean generate(ProgressDialog progressDialog, JProgressBar progressBar, int mode, int choice,
			String fileName, boolean recordComment, boolean insertBackground, boolean noShutDownMp3,
			List comments, int commentType, int programNumber) {
		// The comments are wave files (commentType 1 recorded or chosen, 2 spoken by espeak); null
		// asks to record one.
		return sound.GenerateMp3Stream.start(List.of(this), progressDialog, progressBar, mode, choice, fileName,
				comments, insertBackground, noShutDownMp3, programNumber);
	}

	public final boolean export(ProgressDialog progressDialog, JProgressBar progressBar, int mode, int choice,
			String fileName, boolean recordComment, boolean insertBackground, boolean noShutDownMp3,
			ArrayList<DataXY> more, int commentType, int programNumber) {
		// The programs in more follow this one in the same file.
		ArrayList<DataXY> programs = new ArrayList<DataXY>(more);
		programs.add(0, this);
		return sound.GenerateMp3Stream.start(programs, progressDialog, progressBar, mode, choice, fileName,
				recordComment ? null : new ArrayList<String>(), insertBackground, noShutDownMp3, programNumber);
	}
}
