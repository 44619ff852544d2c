/*
 * Checks the glasses rules one at a time. Reply parsing and timeouts are tested for both
 * PcmmDevice kinds against a bare terminal end that the test writes to itself. A refused unlock,
 * starting the light with no flash table, polarity, the AD reading and the clock correction are
 * tested against the module process. The helpers send a command and wait for its reply, or scan
 * the module log in order.
 */
package pcmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.swing.JLabel;

import org.junit.After;
import org.junit.Test;

import sirius.Settings;

public class PcmmRulesTest {

	@After
	public void restore() {
		// Polarity and both scales are static, so each test ends with polarity 0 and scales of 1,
		// whatever it changed.
		Settings.polarity = 0;
		PcmmController.targetScale = PcmmController.appliedScale = 1;
	}

	@Test
	public void repliesAreParsedPerCommandAndTimeOut() throws Exception {
		for (int type = 0; type < 2; type++) {
			try (Pty pty = new Pty(false); OutputStream module = new FileOutputStream(pty.other)) {
				SerialSettings settings = new SerialSettings();
				settings.setPortName(pty.port);
				PcmmDevice device = type == 0 ? new RxtxPcmm(settings) : new SerialPcmm(settings);
				device.open();
				reply(device, module, Command.TIME, "1234\r\n");
				assertEquals(1234, device.getTime());
				reply(device, module, Command.VERSION, "PCMM1.0-long\n");
				// A VERSION reply is cut to its first eight characters, "PCMM1.0-long" to
				// "PCMM1.0-", while a shorter one such as "v2" stays whole.
				assertEquals("PCMM1.0-", device.getVersion());
				reply(device, module, Command.VERSION, "v2\n");
				assertEquals("v2", device.getVersion());
				reply(device, module, Command.AD, "341\n");
				assertEquals(341, device.getAdValue());
				reply(device, module, Command.UNLOCK, "1");
				assertTrue(device.isUnlocked());
				reply(device, module, Command.UNLOCK, "0");
				assertFalse(device.isUnlocked());
				device.setCommand(Command.AD);
				// AD gets no reply: checkTimeout stays true while it waits, and after 850 ms it
				// turns false with hasError set.
				assertTrue(device.checkTimeout());
				Thread.sleep(850);
				assertFalse(device.checkTimeout());
				assertTrue(device.hasError());
				device.close();
			}
		}
	}

	/**
	 * Writes the module's reply on the other end after sending the command, then waits until the
	 * command no longer waits and checks that the reply raised no error.
	 */
	private static void reply(PcmmDevice device, OutputStream module, Command command, String text) throws Exception {
		device.setCommand(command);
		module.write(text.getBytes());
		Pty.await(command + " reply", () -> !device.checkTimeout());
		assertFalse(device.hasError());
	}

	@Test
	public void refusedUnlockLeavesTheGlassesNotConnected() throws Exception {
		try (Pty pty = new Pty(false); FileInputStream in = new FileInputStream(pty.other);
				OutputStream module = new FileOutputStream(pty.other)) {
			JLabel label = new JLabel();
			PcmmController.connect(label);
			// The six bytes the program sends are read and dropped before the single '0' is
			// written as its answer; the connection thread then has up to 10 s to end.
			for (int i = 0; i < 6; i++) {
				in.read();
			}
			module.write('0');
			PcmmController.terminal.join(10000);
			assertFalse(PcmmController.isConnected());
			assertEquals(Settings.getTranslator().getText("GlassesNotConnected"), label.getText());
		}
	}

	@Test
	public void lightStartsBeforeAFlashTableIsSet() throws Exception {
		try (Pty pty = new Pty(true)) {
			Pty.connect(new JLabel());
			PcmmController.sound = null;
			PcmmController.startWaker();
			PcmmController.startWakerThread();
			Pty.await("start", () -> pty.log.contains("start"));
		}
	}

	/** Polarity 2 is RGB; the level is kept inverted (1023 - level) unless the polarity is 1. */
	@Test
	public void polarityChoosesModeSwitchOrderAndLevelInversion() throws Exception {
		// Expected lines per polarity, in order: the switch times are 0.5 s and 0.51 s times
		// 15625, rounded (7812.5 to 7813, 7968.75 to 7969), and the levels fit 200 × 1.5 = 300 for
		// polarity 1 and 1023 − (1023 − 823) × 1.5 = 723 for the others.
		String[][] expected = { { "mode one colour", "switch 0 at 7813", "switch 1 at 7969", "level 723" },
				{ "mode one colour", "switch 1 at 7813", "switch 0 at 7969", "level 300" },
				{ "mode RGB", "switch 0 at 7813", "switch 1 at 7969", "level 723" } };
		try (Pty pty = new Pty(true)) {
			Pty.connect(new JLabel());
			for (int polarity = 0; polarity < 3; polarity++) {
				Settings.polarity = polarity;
				PcmmController.setLevel(polarity == 1 ? 200 : 823);
				pty.log.clear();
				Pty.startLight(0.5);
				PcmmController.targetScale = 1.5;
				String[] lines = expected[polarity];
				Pty.await(lines[3], () -> pty.log.contains(lines[3]));
				PcmmController.stopWaker();
				Thread.sleep(200);
				PcmmController.releaseWaker();
				PcmmController.appliedScale = PcmmController.targetScale = 1;
				int at = 0;
				for (String line : lines) {
					// Each search starts where the last one matched, so the lines must come in the
					// given order.
					at = find(pty, line, at);
				}
			}
		}
	}

	/**
	 * Waits for a log line that starts with prefix at or after from, and returns its index; the
	 * index sits in an array so the lambda can advance it.
	 */
	private static int find(Pty pty, String prefix, int from) throws InterruptedException {
		int[] at = { from };
		Pty.await(prefix, () -> {
			for (; at[0] < pty.log.size(); at[0]++) {
				if (pty.log.get(at[0]).startsWith(prefix)) {
					return true;
				}
			}
			return false;
		});
		return at[0];
	}

	/** 1023 reads as under 107 kohm; the state turns 1 below 50 and back to 0 above 300 only. */
	@Test
	public void adGivesResistanceTextAndState() throws Exception {
		try (Pty pty = new Pty(true)) {
			Pty.connect(new JLabel());
			Pty.startLight(0);
			// AD 341 gives 407 kohm, shown with its unit
			Pty.await("GSR 407 kohm", () -> Math.abs(PcmmController.resistance - 407) < 0.01
					&& ("\nGSR:" + PcmmController.resistance + " kohm").equals(PcmmController.getGsrText()));
			pty.knob("ad 1023");
			Pty.await("AD 1023", () -> "\nGSR: <107 kohm".equals(PcmmController.getGsrText()));
			// State after each AD: 20 sets 1, 100 keeps 1 as it is not above 300, 400 clears it,
			// and 100 keeps 0 as it is not below 50.
			int[][] steps = { { 20, 1 }, { 100, 1 }, { 400, 0 }, { 100, 0 } };
			for (int[] step : steps) {
				pty.knob("ad " + step[0]);
				Pty.await("AD " + step[0], () -> PcmmController.adRaw == step[0]);
				Thread.sleep(100);
				assertEquals(step[0] + "", step[1], PcmmController.terminal.getAdState());
			}
		}
	}

	/** Past 30 s of play, ten agreeing clock ratios make delta step towards 0.9999674. */
	@Test
	public void clockCorrectionScalesTheFlashTimes() throws Exception {
		try (Pty pty = new Pty(true)) {
			pty.knob("skip 1000");
			Pty.connect(new JLabel());
			Pty.startLight(0);
			PcmmController.startTime -= 1000000;
			long tick = 15625000;
			// Each second a flash at 1000 s is added and its switch 0 time read, until that time
			// falls more than 100 below 15625000; after 25 tries the test fails.
			for (int i = 0; tick > 15625000 - 100; i++) {
				assertTrue("no correction", i < 25);
				Thread.sleep(1000);
				int from = pty.log.size();
				PcmmController.sound.add(1000);
				tick = Long.parseLong(pty.log.get(find(pty, "switch 0 at", from)).split(" ")[3]);
			}
			// Uncorrected, switch 0 would come at 1000.01 × 15625 = 15625156; times 0.9999674 this
			// gives about 15624647, inside the accepted band.
			assertTrue("" + tick, tick >= 15624490 && tick <= 15624844);
			// the Waker's thread sends the module's start, so it may come a little after startTime
			assertEquals(0, PcmmController.timeError, 0.2);
		}
	}
}
