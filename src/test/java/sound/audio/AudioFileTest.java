/*
 * Tests AudioFile on generated WAVE and MP3 files: duration and length, a text file rejected as
 * audio, and the durations AvsListPanel shows after inserting files through its file chooser. MP3s
 * come from the external lame encoder.
 */
package sound.audio;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sirius.Settings;
import sirius.dialog.AvsListPanel;
import sound.PlaySound;
import sound.SoundDialogTest;

public class AudioFileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Writes a silent wave file of the given seconds in PlaySound.format. */
	public static File wave(File f, int seconds) throws Exception {
		// Four zero bytes per frame of silence; 2 s gives 88200 frames, the length
		// durationAndLength expects.
		int frames = 44100 * seconds;
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[frames * 4]), PlaySound.format, frames), AudioFileFormat.Type.WAVE, f);
		return f;
	}

	File mp3(int seconds) throws Exception {
		File f = new File(tmp.getRoot(), "b.mp3");
		// lame must be on the path; a nonzero exit fails the test before the MP3 is read.
		assertEquals(0, new ProcessBuilder("lame", "--quiet", wave(tmp.newFile("b.wav"), seconds).getPath(), f.getPath()).start().waitFor());
		return f;
	}

	@Test
	public void insertShowsDurations() throws Exception {
		File[] files = {wave(tmp.newFile("a.wav"), 2), mp3(3)};
		Settings.lastDirectory = tmp.getRoot().getPath();
		AvsListPanel[] panel = new AvsListPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = new JFrame();
			frame.add(panel[0] = new AvsListPanel(new ArrayList<File>()));
			frame.pack();
			frame.setVisible(true);
		});
		// invokeLater, since the modal chooser keeps the click on the Swing thread from returning
		// until it closes; invokeAndWait here would block the test before it could find the
		// chooser.
		SwingUtilities.invokeLater(() -> SoundDialogTest.button(panel[0], Settings.getLanguage().translate("Insert")).doClick());
		List<JFileChooser> choosers = new ArrayList<JFileChooser>();
		// Polls up to ten seconds over all showing windows until the chooser appears.
		for (int i = 0; i < 100 && choosers.isEmpty(); i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w.isShowing()) SoundDialogTest.find(w, JFileChooser.class, choosers);
		}
		SwingUtilities.invokeAndWait(() -> {
			choosers.get(0).setSelectedFiles(files);
			choosers.get(0).approveSelection();
		});
		JList<?> list = SoundDialogTest.find(panel[0], JList.class, new ArrayList<JList>()).get(0);
		// The list is polled for up to ten seconds for two entries; joining the labels lets them
		// come in either order.
		for (int i = 0; i < 100 && list.getModel().getSize() < 2; i++) Thread.sleep(100);
		String labels = list.getModel().getElementAt(0) + "|" + list.getModel().getElementAt(1);
		assertTrue(labels, labels.contains("(0:02) a.wav") && labels.contains("(0:03) b.mp3"));
	}

	@Test
	public void durationAndLength() throws Exception {
		AudioFile wav = new AudioFile(wave(tmp.newFile("c.wav"), 2));
		assertEquals(2, wav.getDuration());
		assertEquals(88200, wav.getLength());
		assertEquals(5, new AudioFile(mp3(5)).getDuration());
	}

	@Test(expected = AudioFormatException.class)
	public void noAudio() throws Exception {
		// A .wav name with text inside must make the constructor throw AudioFormatException.
		File f = tmp.newFile("x.wav");
		try (FileWriter w = new FileWriter(f)) {
			w.write("no audio here\n");
		}
		new AudioFile(f);
	}
}
