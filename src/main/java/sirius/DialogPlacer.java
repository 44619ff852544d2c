package sirius;

import java.awt.Component;
import java.awt.Window;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.logging.Level;

import sirius.tools.Log;

/**
 * Places windows on the screen and runs outside programs.
 */
public final class DialogPlacer {

	private DialogPlacer() {
	}

	/** Centres the window on the screen. */
	public static void place(Window window) {
		place(window, null);
	}

	/** Centres the window on its owner, or on the screen when there is none. */
	public static void place(Window window, Component owner) {
		window.setLocationRelativeTo(owner);
	}

	/**
	 * Runs a program (lame, rm, espeak) and waits for it to end.
	 *
	 * @return its exit code, -1 when it could not run
	 */
	public static int runCommand(Runtime runtime, String[] command) {
		try {
			Process process = runtime.exec(command);
			new Thread(() -> drain(process.getErrorStream())).start();
			drain(process.getInputStream());
			return process.waitFor();
		} catch (Exception e) {
			Log.logger.log(Level.WARNING, "command failed: " + Arrays.toString(command), e);
			return -1;
		}
	}

	private static void drain(InputStream in) {
		try {
			in.transferTo(OutputStream.nullOutputStream());
		} catch (IOException e) {
			Log.logger.log(Level.FINE, "output lost", e);
		}
	}
}
