package sirius.biofeedback;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;

import sirius.DataXY;
import sirius.tools.Log;

/**
 * A session: the points of a program as DataXY.loadSession reads them.
 */
public class BfDataXY {

	private DataXY data;

	public BfDataXY(DataXY data) {
		this.data = data;
	}

	/** Writes the session, one point a line: series time value type. */
	public void save(String fileName) {
		try (PrintWriter out = new PrintWriter(fileName)) {
			out.println("# series time value type");
			for (int s = 0; s < data.counts.length; s++) {
				for (int i = 0; i < data.counts[s]; i++) {
					out.println(s + " " + data.times[s][i] + " " + data.values[s][i] + " " + data.types[s][i]);
				}
			}
		} catch (IOException e) {
			Log.logger.log(Level.SEVERE, "cannot write " + fileName, e);
		}
	}
}
