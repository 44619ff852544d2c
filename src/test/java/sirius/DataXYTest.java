/*
 * Loads short program texts from a temporary file into DataXY and checks point editing, interval
 * lookup and which lines the loader keeps.
 */
package sirius;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static java.util.Arrays.copyOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataXYTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private DataXY program(String text) throws Exception {
		File f = tmp.newFile("p.avs");
		Files.write(f.toPath(), text.getBytes());
		DataXY d = new DataXY();
		assertEquals(f.getAbsolutePath(), d.load(f));
		return d;
	}

	@Test
	public void insertAndMoveKeepTimeOrder() throws Exception {
		DataXY d = program("2 0 60 5\n2 100 60 7\n");
		// Index -1 inserts a point; index 1 moves point 1, so 150 is held at 100 and -5 at 0, the
		// times of its neighbours.
		d.setPoint(40, 30, 2, -1);
		assertArrayEquals(new double[] {0, 40, 100}, copyOf(d.times[2], 3), 0);
		// the new point continues the interval it splits
		assertEquals(5, d.types[2][1]);
		d.setPoint(150, 10, 2, 1);
		assertEquals(100, d.times[2][1], 0);
		d.setPoint(-5, 10, 2, 1);
		assertEquals(0, d.times[2][1], 0);
		assertEquals(3, d.series[2].getItemCount());
		assertEquals(10, d.series[2].getY(1).doubleValue(), 0);
	}

	@Test
	public void intervalLookupAtTheEdges() throws Exception {
		DataXY d = program("2 0 60 5\n2 50 60 7\n2 100 60 9\n");
		assertEquals(5, d.findSound(2, 0));
		assertEquals(7, d.findSound(2, 50));
		assertEquals(7, d.findSound(2, 99.9));
		// Time 100, the last point, and -1 lie in no interval. setSound at 100 then changes
		// nothing, while at 49.9 it retypes the first interval.
		assertEquals(-1, d.findSound(2, 100));
		assertEquals(-1, d.findSound(2, -1));
		d.setSound(100, 3);
		d.setSound(49.9, 3);
		assertArrayEquals(new int[] {3, 7, 9}, copyOf(d.types[2], 3));
		assertEquals(100, d.getLength());
	}

	@Test
	public void malformedLinesAreSkipped() throws Exception {
		// Only "1 10 50 1" (with its trailing comment) and "1 0 40 0" are kept, sorted to times 0
		// and 10. The comment line, "x", the line with three fields, series 7, the blank line and
		// the line with five fields are skipped.
		DataXY d = program("# c\n1 10 50 1 # late\nx 1 2 3\n1 5 40\n7 1 1 1\n1 0 40 0\n\n0 8 12.5 0 1\n");
		assertEquals(2, d.counts[1]);
		assertArrayEquals(new double[] {0, 10}, copyOf(d.times[1], 2), 0);
		assertEquals(0, d.counts[0] + d.counts[2]);
		assertEquals("p", Settings.getProgramName());
	}
}
