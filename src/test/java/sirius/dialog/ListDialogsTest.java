/*
 * Tests the list editors over the shared Settings.avsList and Settings.playlist, using silent wave
 * files of 1, 2 and 3 seconds made fresh for each test. Before every test both lists are reset to
 * a, b, so each starts from the same rows whatever an earlier test changed. The edit method runs
 * the common sequence of reorder, insert through the file chooser, delete, OK and Cancel on any of
 * the editors, and checks both the rows shown and the backing list.
 */
package sirius.dialog;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import sirius.Settings;

/** In name order: avsListPanel inserts with Settings.lastDirectory at its start value. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ListDialogsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	File a, b, c;

	@Before
	public void files() throws Exception {
		// The lengths make the labels and totals predictable: a and b give (0:01), (0:02) and a
		// total of 3 s, and adding c gives 6 s.
		a = Ui.wav(tmp.getRoot(), "a.wav", 1);
		b = Ui.wav(tmp.getRoot(), "b.wav", 2);
		c = Ui.wav(tmp.getRoot(), "c.wav", 3);
		for (List<File> l : Arrays.asList(Settings.avsList, Settings.playlist)) {
			l.clear();
			l.addAll(Arrays.asList(a, b));
		}
	}

	@After
	public void close() {
		Ui.closeAll();
	}

	/** Runs the edits every list shows: move the second row up, insert, delete, OK and Cancel hide. */
	private void edit(Component w, List<File> files, String up) throws Exception {
		JList list = Ui.find(w, JList.class, null);
		assertEquals("(0:01) a.wav|(0:02) b.wav", Ui.rows(list));
		Ui.edt(() -> list.setSelectedIndex(1));
		// Two clicks with the second row selected: the first moves b to the top, and the second,
		// with b already first, must leave the order b, a.
		Ui.click(w, up);
		Ui.click(w, up);
		assertEquals(Arrays.asList(b, a), files);
		Ui.click(w, "Insert", false);
		Ui.choose(c);
		// The total changes only once the chooser's answer is handled, so it is polled; 6 s is 3 +
		// 2 + 1 for c, b and a.
		Ui.until(() -> length(w).equals("Total length: (0:06) "));
		assertEquals("(0:03) c.wav|(0:02) b.wav|(0:01) a.wav", Ui.rows(list));
		// The first Delete removes c, the row the insert left selected as the result shows; a
		// Delete with nothing selected must leave b, a and the 3 s total.
		Ui.click(w, "Delete");
		Ui.edt(list::clearSelection);
		Ui.click(w, "Delete");
		assertEquals(Arrays.asList(b, a), files);
		assertEquals("Total length: (0:03) ", length(w));
		Ui.click(w, "OK");
		assertFalse(w.isVisible());
		SwingUtilities.invokeLater(() -> w.setVisible(true));
		Ui.until(w::isVisible);
		Ui.click(w, "Cancel");
		assertFalse(w.isVisible());
	}

	/** The text of the label that shows the total length. */
	private static String length(Component c) {
		// Searches depth first and returns the first label whose text begins with "Total length",
		// or null when none is found.
		if (c instanceof JLabel && ((JLabel) c).getText().startsWith("Total length"))
			return ((JLabel) c).getText();
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				if (length(k) != null)
					return length(k);
		return null;
	}

	@Test
	public void avsListPanel() throws Exception {
		AvsListPanel.main(null);
		edit(Ui.await(AvsListPanel.class), Settings.avsList, "Up");
	}

	@Test
	public void musicDialog() throws Exception {
		SelectListMusicDialog.main(null);
		edit(Ui.await(SelectListMusicDialog.class), Settings.playlist, "Up");
	}

	@Test
	public void soundsDialogEditsAndPlays() throws Exception {
		SelectListSoundsDialog.main(null);
		SelectListSoundsDialog d = Ui.await(SelectListSoundsDialog.class);
		Ui.edt(() -> d.list.setSelectedIndex(1));
		Ui.click(d, "Play");
		// Play sets the player at once; when the sound ends by itself the player is cleared and
		// the button reads Play again.
		assertNotNull(d.player);
		Ui.until(() -> d.player == null && d.playButton.getText().equals("Play"));
		Ui.click(d, "Play");
		// The thread is held before Stop so the join can check that Stop ends it within five
		// seconds.
		Thread player = d.player;
		Ui.click(d, "Stop");
		player.join(5000);
		assertFalse(player.isAlive());
		// This dialog edits Settings.avsList and names its move button First.
		edit(d, Settings.avsList, "First");
	}

	/** Down at the last row changes nothing, a file that is no audio is refused or dropped, the two check boxes exclude each other. */
	@Test
	public void musicDialogRules() throws Exception {
		// An empty file named .wav is no audio, so with it placed first in both lists the
		// assertions at each opening expect the dialogs to drop it, leaving a, b.
		File bad = tmp.newFile("bad.wav");
		Settings.playlist.add(0, bad);
		Settings.avsList.add(0, bad);
		SelectListMusicDialog d = new SelectListMusicDialog(null, false, Settings.playlist);
		// Down with nothing selected, and then Down on the last row, must both leave a, b.
		Ui.click(d, "Down");
		Ui.edt(() -> d.list.setSelectedIndex(1));
		Ui.click(d, "Down");
		assertEquals(Arrays.asList(a, b), Settings.playlist);
		Ui.edt(() -> d.list.setSelectedIndex(0));
		Ui.click(d, "Down");
		assertEquals(Arrays.asList(b, a), Settings.playlist);
		// The selection follows the moved row down to index 1.
		assertEquals(1, d.list.getSelectedIndex());
		Ui.click(d, "Insert", false);
		// A chooser answer that is not audio brings up a message; after its OK the list must be
		// unchanged.
		Ui.choose(tmp.newFile("bad.mp3"));
		Ui.click(Ui.await(JOptionPane.class), "OK");
		assertEquals(Arrays.asList(b, a), Settings.playlist);
		// Repeated sets Settings.repeat, and ticking either check box clears the other, which also
		// clears the flag.
		Ui.click(d, "Repeated");
		assertTrue(Settings.repeat);
		Ui.click(d, "Suit the session");
		assertFalse(d.repeatedCheckBox.isSelected());
		assertFalse(Settings.repeat);
		Ui.click(d, "Repeated");
		assertFalse(d.suitSessionCheckBox.isSelected());
		// Builds the panel directly over the same list, and the check boxes must exclude each
		// other here too.
		AvsListPanel p = new AvsListPanel(Settings.avsList);
		assertEquals(Arrays.asList(a, b), Settings.avsList);
		Ui.click(p, "Suit the session");
		Ui.click(p, "Repeated");
		assertFalse(p.suitSessionCheckBox.isSelected());
		Ui.click(p, "Suit the session");
		assertFalse(p.repeatedCheckBox.isSelected());
		assertFalse(Settings.repeat);
	}
}
