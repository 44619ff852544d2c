/*
 * Exits the JVM with status 0 when the watched window starts closing.
 */
package sirius.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExitOnCloseListener extends WindowAdapter {
	ExitOnCloseListener(ShowMusicDialogRunnable runnable) {
	}
	
	public final void windowClosing(WindowEvent evt) {
		System.exit(0);
	}
}
