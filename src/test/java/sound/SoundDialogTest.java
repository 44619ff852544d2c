/*
 * Drives SoundDialog on the Swing thread: clicks through its eight lists, checks which ones each
 * choice enables, previews on PlaySound's line, then confirms and decodes the stored QSound.
 */
package sound;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sirius.Settings;
import sirius.dialog.SoundDialog;
import sound.audio.AudioFileTest;

public class SoundDialogTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Depth-first over the component tree, so list order follows the layout's nesting; matches go
	 * into found, which is also returned.
	 */
	public static <T> List<T> find(Container c, Class<T> type, List<T> found) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) found.add(type.cast(k));
			if (k instanceof Container) find((Container) k, type, found);
		}
		return found;
	}

	/**
	 * Exact text match on the first button found; null when none, so the caller's doClick would
	 * throw.
	 */
	public static JButton button(Container c, String text) {
		for (JButton b : find(c, JButton.class, new ArrayList<JButton>()))
			if (b.getText().equals(text)) return b;
		return null;
	}

	static void click(JList<?> list, int i) {
		list.setSelectedIndex(i);
		// setSelectedIndex alone fires no mouse listeners, so a single click at (1,1) is
		// dispatched for the dialog to react.
		list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
	}

	/** Enabled lists of the dialog, as a string of 0/1. */
	static String shown(List<JList> lists) {
		String s = "";
		for (JList<?> l : lists) s += l.isEnabled() ? "1" : "0";
		return s;
	}

	@Test
	public void choosePreviewAndStore() throws Exception {
		Settings.musicList.add(AudioFileTest.wave(tmp.newFile("m.wav"), 1));
		SoundDialog[] d = new SoundDialog[1];
		List<JList> lists = new ArrayList<JList>();
		SwingUtilities.invokeAndWait(() -> {
			d[0] = new SoundDialog(new JFrame(), 0);
			d[0].setVisible(true);
			find(d[0].getContentPane(), JList.class, lists);
			// Only the first list starts enabled; its entry 2 enables the fifth list, entry 1 the
			// second instead.
			assertEquals("10000000", shown(lists));
			assertEquals(3, lists.get(0).getModel().getSize());
			click(lists.get(0), 2);
			assertEquals("10001000", shown(lists));
			click(lists.get(0), 1);
			assertEquals("11000000", shown(lists));
			// Second list entry 3 and third list entry 9 end up as 440 Hz, as setOctave(4) with
			// tone 9 does in QSoundTest.
			click(lists.get(1), 3);
			click(lists.get(2), 9);
			assertEquals("11100100", shown(lists));
			click(lists.get(5), 0);
			assertEquals("11100110", shown(lists));
			click(lists.get(6), 1);
			assertEquals("11100111", shown(lists));
			click(lists.get(7), 2);
			// Setting the sixth list to 1 disables the seventh and eighth, yet their choices
			// survive: the stored sound still has modulation 1 and depth 2.
			click(lists.get(5), 1);
			assertEquals("11100100", shown(lists));
			click(lists.get(5), 0);
			button(d[0].getContentPane(), Settings.getTranslator().translate("Play")).doClick();
		});
		Thread.sleep(300);
		long played = PlaySound.getLine().getFramePosition();
		assertTrue(played > 0);
		// Stop is found by its untranslated text; the frame position must then stay put for 300
		// ms.
		SwingUtilities.invokeAndWait(() -> button(d[0].getContentPane(), "Stop").doClick());
		played = PlaySound.getLine().getFramePosition();
		Thread.sleep(300);
		assertEquals(played, PlaySound.getLine().getFramePosition());
		SwingUtilities.invokeAndWait(() -> button(d[0].getContentPane(), Settings.getTranslator().translate("OK")).doClick());
		assertTrue(d[0].confirmed);
		assertFalse(d[0].isVisible());
		QSound q = new QSound(d[0].sound.getIndex());
		assertEquals(440.0, q.getFrequency(), 0.01);
		assertEquals("1,0,1,2", q.getSound() + "," + q.getStimulation() + "," + q.getModulation() + "," + q.getDepth());
	}
}
