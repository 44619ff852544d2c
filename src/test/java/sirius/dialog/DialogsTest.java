/*
 * Drives the time, generate, choice, glasses, firmware and recorder dialogs through Ui: each test
 * starts a dialog's main, waits for its window to show, clicks buttons by their text and checks
 * the fields the dialog sets. A main that does not return while its dialog shows runs on a thread
 * of its own, and the test then requires that thread to end within five seconds of the dialog
 * closing. After each test every window is disposed, so a later await cannot find a leftover one.
 */
package sirius.dialog;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DialogsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void close() {
		Ui.closeAll();
	}

	/** An empty field, a bad format and the values next to the bounds warn and keep the dialog; a good value (hex too) closes it. */
	private static void time(JDialog d, JTextField field, JLabel warning, String good) throws Exception {
		// Together the four bad inputs bound the accepted range to 1..1000 inclusive: empty, not
		// an integer, one below the minimum and one above the maximum.
		String[][] bad = { { "", "Bad time format" }, { "1.5", "Bad time format" },
				{ "0", "The time is less than the minimum 1!" }, { "1001", "The time is greater than the maximum 1000!" } };
		for (String[] b : bad) {
			field.setText(b[0]);
			Ui.click(d, "OK");
			assertEquals(b[1], warning.getText());
			assertTrue(d.isVisible());
		}
		field.setText(good);
		Ui.click(d, "OK");
		assertFalse(d.isVisible());
	}

	@Test
	public void timeDialogs() throws Exception {
		SetNewSizeDialog.main(null);
		SetNewSizeDialog s = Ui.await(SetNewSizeDialog.class);
		// "0x3E8" is 1000, the maximum itself, so this one value checks both hex input and that
		// the upper bound is accepted.
		time(s, s.timeField, s.warningLabel, "0x3E8");
		assertEquals(1000, s.sessionTime);
		assertTrue(s.confirmed);
		Time2Dialog.main(null);
		Time2Dialog t = Ui.await(Time2Dialog.class);
		t.maxFramesField.setText("40");
		time(t, t.timeField, t.warningLabel, "1");
		assertEquals(1, t.sessionTime);
		assertEquals(40, t.maxFrames);
		assertTrue(t.confirmed);
		// After Cancel with 41 typed, the next OK must store 12, which is neither the 41 typed nor
		// the 40 kept before.
		t.maxFramesField.setText("41");
		Ui.click(t, "Cancel");
		assertFalse(t.confirmed);
		Ui.click(t, "OK");
		assertEquals(12, t.maxFrames);
	}

	/** Presses Generate and answers the chooser with the file (null cancels it); returns the mode. */
	private static int generate(GenerateDialog d, File f) throws Exception {
		// The click is queued without waiting because the chooser is modal, and a waiting click
		// would block until the chooser closes.
		Ui.click(d, "Generate", false);
		Ui.choose(f);
		Ui.until(() -> !d.isVisible());
		// Generate hides the dialog, so it is shown again to let the next call click in it; the
		// mode is read only after that.
		Ui.edt(() -> d.setVisible(true));
		return d.getMode();
	}

	@Test
	public void generateDialogModes() throws Exception {
		GenerateDialog.main(null);
		GenerateDialog d = Ui.await(GenerateDialog.class);
		File f = tmp.newFile("out");
		// Cancelling the chooser still closes the dialog, with the default mode 1, but leaves
		// approved false.
		assertEquals(1, generate(d, null));
		assertFalse(d.approved);
		assertEquals(1, generate(d, f));
		assertEquals(f.getAbsolutePath(), d.getOutputPath());
		assertTrue(d.approved);
		Ui.click(d, "Insert the RGB table");
		// Across these calls the modes are 1 by default, 3 with the RGB table, 2 for only sound
		// and 0 for a light user session, and the output path set earlier stays.
		assertEquals(3, generate(d, null));
		assertEquals(f.getAbsolutePath(), d.getOutputPath());
		Ui.click(d, "Only sound");
		assertEquals(2, generate(d, null));
		Ui.click(d, "Light user session");
		assertTrue(d.choiceCombo.isShowing());
		Ui.edt(() -> d.choiceCombo.setSelectedIndex(2));
		assertEquals(0, generate(d, null));
		assertEquals(2, d.getChoiceIndex());
		Ui.click(d, "AVS (sound and light)");
		assertFalse(d.choiceCombo.isShowing());
	}

	/** OK hides the dialog; shown again, Cancel hides it. */
	private static void okCancel(Window w) throws Exception {
		Ui.click(w, "OK");
		assertFalse(w.isVisible());
		SwingUtilities.invokeLater(() -> w.setVisible(true));
		Ui.until(w::isShowing);
		Ui.click(w, "Cancel");
		assertFalse(w.isVisible());
	}

	@Test
	public void choiceAndGlassesDialogs() throws Exception {
		RGBChoiceDialog.main(null);
		okCancel(Ui.await(RGBChoiceDialog.class));
		ConnectGlasses.main(null);
		okCancel(Ui.await(ConnectGlasses.class));
		// This main does not return while its dialog shows, so hiding the dialog must let this
		// thread end.
		Thread t = new Thread(() -> UploadFirmwareDialog.main(null));
		t.start();
		UploadFirmwareDialog u = Ui.await(UploadFirmwareDialog.class);
		assertNotNull(Ui.find(u, JLabel.class, null));
		Ui.edt(() -> u.setVisible(false));
		t.join(5000);
		assertFalse(t.isAlive());
	}

	@Test
	public void recorderRecordsPlaysAndCloses() throws Exception {
		Thread t = new Thread(() -> RecorderDialog.main(null));
		t.start();
		RecorderDialog d = Ui.await(RecorderDialog.class);
		Ui.click(d, "RECORD");
		Thread.sleep(3500);
		Ui.click(d, "STOP");
		File f = new File("test.wav");
		// test.wav is written in the working folder; polling its size rather than sleeping a fixed
		// time lets a slow writer finish before PLAY.
		Ui.until(() -> f.length() > 88200);
		Ui.click(d, "PLAY");
		// While playing, RECORD is disabled, and STOP enables it again.
		assertFalse(d.recordButton.isEnabled());
		Ui.click(d, "STOP");
		assertTrue(d.recordButton.isEnabled());
		Ui.click(d, "OK");
		t.join(5000);
		assertTrue(d.accepted);
		assertFalse(t.isAlive());
	}
}
