package sirius.dialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.SwingUtilities;

/** Test helper: finds and drives Swing components, all waits bounded. */
public final class Ui {

	public interface Job {
		void run() throws Exception;
	}

	/** Runs the job on the event dispatch thread and waits for it. */
	public static void edt(Job job) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				job.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/** The first component of the type under root (or root itself), null when none. */
	public static <T> T find(Component root, Class<T> type, String text) {
		if (type.isInstance(root) && (text == null || text.equals(((AbstractButton) root).getText())))
			return type.cast(root);
		if (root instanceof Container)
			for (Component c : ((Container) root).getComponents()) {
				T t = find(c, type, text);
				if (t != null)
					return t;
			}
		return null;
	}

	/** Waits up to 10 s for a showing window holding a component of the type. */
	public static <T> T await(Class<T> type) throws Exception {
		for (int i = 0; i < 200; i++, Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (w.isShowing() && find(w, type, null) != null)
					return find(w, type, null);
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Waits up to 10 s until the condition holds. */
	public static void until(java.util.function.BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		if (!condition.getAsBoolean())
			throw new AssertionError("timed out");
	}

	/** Clicks the button with the text; with wait false it does not wait (for buttons that open a modal dialog). */
	public static void click(Component root, String text, boolean wait) throws Exception {
		AbstractButton b = find(root, AbstractButton.class, text);
		if (b == null)
			throw new AssertionError("no button " + text);
		if (wait)
			edt(b::doClick);
		else
			SwingUtilities.invokeLater(b::doClick);
	}

	public static void click(Component root, String text) throws Exception {
		click(root, text, true);
	}

	/** Answers the file chooser that opens: picks the file, or cancels when it is null. */
	public static void choose(File file) throws Exception {
		JFileChooser fc = await(JFileChooser.class);
		edt(() -> {
			if (file == null) {
				fc.cancelSelection();
			} else {
				fc.setSelectedFiles(new File[] { file });
				fc.approveSelection();
			}
		});
	}

	/** The rows of the list, joined by '|'. */
	public static String rows(JList list) {
		List<Object> rows = new ArrayList<>();
		for (int i = 0; i < list.getModel().getSize(); i++)
			rows.add(list.getModel().getElementAt(i));
		return String.join("|", rows.toArray(new String[0]));
	}

	/** A silent wave file, 8 kHz 8 bit mono, of the given seconds. */
	public static File wav(File dir, String name, int seconds) throws Exception {
		File f = new File(dir, name);
		AudioFormat format = new AudioFormat(8000, 8, 1, true, false);
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[8000 * seconds]), format, 8000 * seconds),
				AudioFileFormat.Type.WAVE, f);
		return f;
	}

	public static void closeAll() {
		for (Window w : Window.getWindows())
			w.dispose();
	}
}
