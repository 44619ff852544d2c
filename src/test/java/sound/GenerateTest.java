package sound;

import static org.junit.Assert.*;

import java.awt.*;
import java.io.File;
import java.nio.*;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.sound.sampled.*;
import javax.swing.*;

import org.junit.Test;

import sirius.*;
import sirius.dialog.ProgressDialog;
import sirius.gui.JXYPlotPanel;
import sirius.tools.GenerateDVD;

/** Generating sound files from the editor, from GenerateDVD and directly. */
public class GenerateTest {
	/** 4 s at 10 Hz, light 100 %, sound 0 % then from 2 s 100 % of a tone. */
	static final String PROGRAM = "0 0 10 0\n0 4 10 0\n1 0 100 0\n1 4 100 0\n2 0 0 1\n2 2 0 1\n2 2 100 1\n2 4 100 1\n";

	static File write(String name, String text) throws Exception {
		File f = new File(name).getAbsoluteFile();
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
		return f;
	}

	static String text(String key) {
		return Settings.getMessages().getText(key);
	}

	/** Runs the steps against the windows shown: a String clicks that button, a File approves the
	 * chooser with it, an Integer picks that combo entry, a String[] types into the text field,
	 * JOptionPane.class closes the question's window. */
	static void answer(Object... steps) {
		Thread t = new Thread(() -> {
			for (Object step : steps) {
				while (!act(step)) pause(100);
				pause(step instanceof Long ? (Long) step : 300);
			}
		});
		t.setDaemon(true);
		t.start();
	}

	static boolean act(Object step) {
		if (step instanceof Long) return true;
		for (Window w : Window.getWindows()) if (w.isShowing() && act(w, step)) return true;
		return false;
	}

	static boolean act(Component c, Object step) {
		Runnable r = null;
		if (c instanceof JFileChooser && step instanceof File) r = () -> {
			((JFileChooser) c).setSelectedFile((File) step);
			((JFileChooser) c).approveSelection();
		};
		if (c instanceof AbstractButton && c.isShowing() && step.equals(((AbstractButton) c).getText())) r = ((AbstractButton) c)::doClick;
		if (c instanceof JComboBox && step instanceof Integer) r = () -> ((JComboBox) c).setSelectedIndex((Integer) step);
		if (c instanceof JTextField && step instanceof String[]) r = () -> ((JTextField) c).setText(((String[]) step)[0]);
		if (c instanceof JOptionPane && step == JOptionPane.class) r = () -> {
			Window w = SwingUtilities.getWindowAncestor(c);
			w.dispatchEvent(new java.awt.event.WindowEvent(w, java.awt.event.WindowEvent.WINDOW_CLOSING));
		};
		if (r != null) {
			SwingUtilities.invokeLater(r);
			return true;
		}
		if (c instanceof Container) for (Component k : ((Container) c).getComponents()) if (act(k, step)) return true;
		return false;
	}

	static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	/** The editor's panel on the program, generating to out after the steps. */
	static File generate(String out, Object... steps) throws Exception {
		JXYPlotPanel panel = new JXYPlotPanel();
		panel.owner = new JChartAVSEdit();
		panel.createChart(0, 0);
		panel.loadData(write("gen/p.avs", PROGRAM));
		answer(steps);
		SwingUtilities.invokeAndWait(panel::generateSound);
		return new File(out).getAbsoluteFile();
	}

	/** The file's samples, interleaved stereo. */
	static short[] pcm(File mp3) throws Exception {
		AudioInputStream in = AudioSystem.getAudioInputStream(mp3);
		byte[] b = AudioSystem.getAudioInputStream(new AudioFormat(44100, 16, 2, true, false), in).readAllBytes();
		short[] s = new short[b.length / 2];
		ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(s);
		return s;
	}

	/** RMS over from..to seconds of the samples (d 0) or of their differences (d 1: high tones). */
	static double rms(short[] s, double from, double to, int d) {
		double sum = 0;
		int a = 2 * (int) (from * 44100), b = 2 * (int) (to * 44100);
		for (int i = a; i < b; i++) sum += Math.pow(s[i] - d * s[i - 2], 2);
		return Math.sqrt(sum / (b - a));
	}

	static double seconds(short[] s) {
		return s.length / 2 / 44100.0;
	}

	/** Each mode from the editor: the file's length and what sounds where. */
	@Test(timeout = 120000)
	public void modes() throws Exception {
		String avs = text("GenerateAVS"), rgb = text("insertRGBTable"), go = text("Generate");
		File out = new File("gen/out.mp3").getAbsoluteFile();
		out.delete();
		// only sound: silent while the sound is 0 %, the tone without high tones after 2 s
		short[] s = pcm(generate("gen/out.mp3", text("OnlySound"), go, out));
		assertEquals(4, seconds(s), 0.1);
		assertTrue(rms(s, 0.5, 1.5, 0) < 50);
		assertTrue(rms(s, 2.5, 3.5, 0) > 1000 && rms(s, 2.5, 3.5, 1) < 300);
		// AVS, preselected: the light signal flashes at 10 Hz, then the shut down signal ends the file
		out.delete();
		s = pcm(generate("gen/out.mp3", go, out));
		assertEquals(5, seconds(s), 0.1);
		int flashes = 0;
		for (double t = 0.5; t < 1.5; t += 0.01)
			if (rms(s, t, t + 0.01, 1) > 1000 && rms(s, t - 0.01, t, 1) < 1000) flashes++;
		assertEquals(10, flashes, 1);
		assertTrue(rms(s, 4.2, 4.8, 1) > 1000);
		// no shut down
		out.delete();
		assertEquals(4, seconds(pcm(generate("gen/out.mp3", avs, text("NoShutDownMp3"), go, out))), 0.1);
		// RGB table: three seconds before the program
		out.delete();
		s = pcm(generate("gen/out.mp3", avs, rgb, go, out));
		assertEquals(8, seconds(s), 0.1);
		assertTrue(rms(s, 0.2, 2.8, 1) > 1000);
		// light user session 6: the last sixth of the program, light signal only
		out.delete();
		s = pcm(generate("gen/out.mp3", text("LightUserSession"), 5, go, out));
		assertEquals(4 / 6.0 + 1, seconds(s), 0.1);
		assertTrue(rms(s, 0.05, 0.6, 1) > rms(s, 0.05, 0.6, 0));
	}

	/** Comments sound before the program: from a file, from text in two languages, recorded. */
	@Test(timeout = 120000)
	public void comments() throws Exception {
		String only = text("OnlySound"), box = text("recordComment"), go = text("Generate");
		Translator tr = Settings.getTranslator();
		File comment = write("gen/c.wav", ""), out = new File("gen/c.mp3").getAbsoluteFile();
		byte[] b = new byte[22050 * 2];
		for (int i = 0; i < b.length; i += 2) b[i + 1] = (byte) (i % 40 < 20 ? 40 : -40);
		AudioSystem.write(new AudioInputStream(new java.io.ByteArrayInputStream(b), new AudioFormat(22050, 16, 1, true, false), 22050),
				AudioFileFormat.Type.WAVE, comment);
		out.delete();
		short[] s = pcm(generate("gen/c.mp3", only, box, go, out, tr.translate("FromFile"), comment));
		assertEquals(5, seconds(s), 0.1);
		assertTrue(rms(s, 0.1, 0.9, 0) > 5000 && rms(s, 1.5, 2.5, 0) < 50);
		out.delete();
		s = pcm(generate("gen/c.mp3", only, box, go, out, tr.translate("FromText"), new String[] {"cs:Ahoj|en:Hello"}, "OK"));
		assertTrue(new File("gen/c.mp30.wav").length() > 1000 && new File("gen/c.mp31.wav").length() > 1000);
		assertTrue(seconds(s) > 4.5 && rms(s, 0.1, seconds(s) - 4, 0) > 300);
		// no text after the language, or the text cancelled: no comment
		for (String answer : new String[] {"OK", "Cancel"}) {
			out.delete();
			s = pcm(generate("gen/c.mp3", only, box, go, out, tr.translate("FromText"), new String[] {"cs:"}, answer));
			assertEquals(4, seconds(s), 0.1);
		}
		out.delete();
		s = pcm(generate("gen/c.mp3", only, box, go, out, tr.translate("Record"), "RECORD", 3000L, "STOP", "OK"));
		AudioInputStream rec = AudioSystem.getAudioInputStream(new File("gen/c.mp30.wav"));
		assertTrue(rec.getFrameLength() > 4410);
		assertEquals(4 + rec.getFrameLength() / 44100.0, seconds(s), 0.1);
	}

	/** An existing file stays when the question is answered No or closed. */
	@Test(timeout = 60000)
	public void overwriteRefused() throws Exception {
		File out = write("gen/o.mp3", "x");
		for (Object answer : new Object[] {Settings.getTranslator().translate("No"), JOptionPane.class}) {
			generate("gen/o.mp3", text("OnlySound"), text("Generate"), out, answer);
			assertEquals("x", Files.readString(out.toPath()));
		}
	}

	/** Cancel ends the file early; a generation over before its dialog shows does not hang. */
	@Test(timeout = 60000)
	public void cancelAndNoHang() throws Exception {
		DataXY data = new DataXY();
		data.load(write("gen/long.avs", PROGRAM.replace("4 ", "600 ")));
		ProgressDialog dialog = new ProgressDialog(null);
		assertTrue(data.generate(dialog, dialog.getProgressBar(), 2, 0, "gen/l.mp3", false, false, false, new ArrayList<String>(), 1, -1));
		pause(500);
		dialog.getButton().doClick();
		dialog.setModal(true);
		dialog.setVisible(true);
		double n = seconds(pcm(new File("gen/l.mp3")));
		assertTrue(n > 0 && n < 300 && dialog.getProgressBar().getValue() < 50);
		dialog = new ProgressDialog(null);
		data.load(write("gen/short.avs", PROGRAM));
		data.generate(dialog, dialog.getProgressBar(), 2, 0, "gen/s.mp3", false, false, false, new ArrayList<String>(), 1, -1);
		while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof GenerateMp3Thread)) pause(50);
		dialog.setModal(true);
		dialog.setVisible(true);
		assertEquals(100, dialog.getProgressBar().getValue());
	}

	/** export puts more after the program; Asynchro light flashes left and right in turn. */
	@Test(timeout = 60000)
	public void exportAsynchro() throws Exception {
		DataXY first = new DataXY(), second = new DataXY();
		first.load(write("gen/a.avs", "0 0 10 0\n0 2 10 0\n1 0 100 1\n1 2 100 1\n"));
		second.load(write("gen/p.avs", PROGRAM));
		ProgressDialog dialog = new ProgressDialog(null);
		ArrayList<DataXY> more = new ArrayList<DataXY>();
		more.add(second);
		first.export(dialog, dialog.getProgressBar(), 1, 0, "gen/e.mp3", false, false, true, more, 1, -1);
		dialog.setModal(true);
		dialog.setVisible(true);
		short[] s = pcm(new File("gen/e.mp3")), l = s.clone(), r = s.clone();
		assertEquals(6, seconds(s), 0.1);
		for (int i = 0; i < s.length; i += 2) l[i + 1] = r[i] = 0;
		int left = 0, right = 0, both = 0;
		for (double t = 0.2; t < 1.8; t += 0.01) {
			boolean a = rms(l, t, t + 0.01, 1) > 3000, b = rms(r, t, t + 0.01, 1) > 3000;
			left += a ? 1 : 0;
			right += b ? 1 : 0;
			both += a && b ? 1 : 0;
		}
		assertTrue(left > 50 && right > 50 && both < 20);
	}

	/** GenerateDVD writes program 17 with the RGB table, tagged as track 17, and ends. */
	@Test(timeout = 60000)
	public void generateDvd() throws Exception {
		write("/media/truecrypt1/mp3/bryle/avs programy/program17.avs", PROGRAM.replace("4 ", "12 "));
		File out = new File("/media/truecrypt1/mp3/bryle2/avs dvd/program17.mp3");
		out.getParentFile().mkdirs();
		out.delete();
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), GenerateDVD.class.getName())
				.redirectErrorStream(true).redirectOutput(new File("gen/dvd.log")).start();
		boolean ended = p.waitFor(50, java.util.concurrent.TimeUnit.SECONDS);
		p.destroyForcibly();
		assertTrue(ended);
		assertEquals(3 + 12 + 1, seconds(pcm(out)), 0.1);
		byte[] b = Files.readAllBytes(out.toPath());
		assertEquals(17, b[b.length - 2]);
	}
}
