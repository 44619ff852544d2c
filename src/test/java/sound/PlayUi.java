package sound;

import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.TargetDataLine;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;

import netbeans.sirius.dialog.Play;
import sirius.Settings;

/** Test helper: a program file, the play dialog shown by some code, clicks and waits. */
public class PlayUi {

	/** 10 min at 10 Hz, light 50 %, sound 80 % white noise. */
	static final String PROGRAM = "0 0 10 0\n0 600 10 0\n1 0 50 0\n1 600 50 0\n2 0 80 3\n2 600 80 3\n";

	Play d;

	@After
	public void close() {
		new File(Settings.CONFIG_FILE).delete();
		for (Frame f : Frame.getFrames()) f.dispose();
	}

	static boolean waitFor(BooleanSupplier c) throws InterruptedException {
		for (int i = 0; i < 100 && !c.getAsBoolean(); i++) Thread.sleep(100);
		return c.getAsBoolean();
	}

	static File program(String name, String text) throws Exception {
		File f = new File(name);
		Files.write(f.toPath(), text.getBytes());
		return f;
	}

	/** Runs r (it shows the modal dialog) on its own thread and waits for the dialog. */
	void open(Runnable r) throws Exception {
		new Thread(r).start();
		assertTrue(waitFor(() -> Settings.playDialog != null && ((Play) Settings.playDialog).isShowing()));
		d = (Play) Settings.playDialog;
	}

	static void click(AbstractButton b) throws Exception {
		SwingUtilities.invokeAndWait(b::doClick);
	}

	/** Frames the sound line has played. */
	static long played() {
		return PlaySound.getLine().getLongFramePosition();
	}

	/** RMS of half a second recorded from the sound card's monitor: what is played. */
	static double recorded() throws Exception {
		TargetDataLine rec = AudioSystem.getTargetDataLine(PlaySound.format);
		rec.open(PlaySound.format);
		rec.start();
		byte[] b = new byte[88200];
		int n = rec.read(b, 0, b.length);
		rec.close();
		double sum = 0;
		for (int i = 0; i + 1 < n; i += 2) sum += Math.pow((short) ((b[i] & 0xff) | (b[i + 1] << 8)), 2);
		return Math.sqrt(sum / (n / 2));
	}

	/** Play: the line plays and sounds, the time label and the info text move. */
	void playMoves() throws Exception {
		d.jCheckBoxSound.setSelected(true);
		click(d.jButtonPlay);
		long start = played();
		assertTrue(waitFor(() -> played() > start + 44100 && !d.jLabelTime.getText().startsWith("0:00")));
		assertTrue(recorded() > 1000);
		String info = d.jTextAreaInfo.getText();
		assertTrue(info, info.contains("Hz"));
		assertTrue(waitFor(() -> !d.jTextAreaInfo.getText().equals(info)));
	}

	/** Stop: the time goes back, the check boxes unlock and the line ends. */
	void stop() throws Exception {
		click(d.jButtonStop);
		assertTrue(d.jLabelTime.getText().startsWith("0:00 / ") && d.jCheckBoxSound.isEnabled());
		assertTrue(waitFor(() -> !PlaySound.getLine().isRunning()));
	}
}
