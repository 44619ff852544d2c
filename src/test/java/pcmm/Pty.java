package pcmm;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.JLabel;

import sound.FlashTable;

/**
 * A socat pseudo-terminal pair: the program finds its end through gnu.io.rxtx.SerialPorts; on the
 * other end runs the module stand-in (its output in log) or the test itself.
 */
public final class Pty implements AutoCloseable {
	public final String port;
	public final String other;
	public final List<String> log = new CopyOnWriteArrayList<String>();
	private final Process socat;
	private Process module;

	public Pty(boolean withModule) throws Exception {
		String dir = Files.createTempDirectory("pcmm").toString();
		port = dir + "/program";
		other = dir + "/module";
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + port, "pty,raw,echo=0,link=" + other).start();
		await("socat", () -> new File(port).exists() && new File(other).exists());
		System.setProperty("gnu.io.rxtx.SerialPorts", port);
		if (withModule) {
			module = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
					System.getProperty("basedir", ".") + "/stubs/pcmm/PcmmModule.java", other).redirectErrorStream(true).start();
			new Thread(() -> {
				try (BufferedReader out = new BufferedReader(new InputStreamReader(module.getInputStream()))) {
					for (String line; (line = out.readLine()) != null;) {
						log.add(line);
					}
				} catch (IOException e) {
				}
			}).start();
			await("module stand-in", () -> log.contains("ready on " + other));
		}
	}

	/** A line to the stand-in's standard input ("ad N", "skip S"). */
	public void knob(String line) throws IOException {
		module.getOutputStream().write((line + "\n").getBytes());
		module.getOutputStream().flush();
	}

	public static void await(String what, BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out: " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Search glasses, as the play dialog does it. */
	public static void connect(JLabel label) throws InterruptedException {
		PcmmController.connect(label);
		await("module found", () -> label.getText().contains("PCMM1.0"));
	}

	/** Starts the light on the given flash times, as PlayStimThread does. */
	public static void startLight(double... flashes) {
		FlashTable table = new FlashTable();
		for (double time : flashes) {
			table.add(time);
		}
		PcmmController.sound = table;
		PcmmController.startWaker();
		PcmmController.startWakerThread();
		PcmmController.startTime = System.currentTimeMillis();
	}

	@Override
	public void close() throws Exception {
		PcmmController.stopWaker();
		Thread.sleep(200);
		PcmmController.releaseWaker();
		if (PcmmController.isConnected()) {
			PcmmController.closeConnection();
		}
		if (module != null) {
			module.destroy();
		}
		socat.destroy();
	}
}
