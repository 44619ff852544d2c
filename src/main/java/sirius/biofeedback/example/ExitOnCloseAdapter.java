/*
 * Ends the whole JVM with status 0 as soon as the window starts closing.
 */
package sirius.biofeedback.example;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExitOnCloseAdapter extends WindowAdapter {
  public final void windowClosing(WindowEvent we) {
    System.exit(0);
  }
}
