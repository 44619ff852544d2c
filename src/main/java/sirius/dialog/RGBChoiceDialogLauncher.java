/*
 * Builds an RGBChoiceDialog on a new JFrame, adds an ExitOnCloseAdapter holding this launcher, and
 * shows it.
 */
package sirius.dialog;

import javax.swing.JFrame;

final class RGBChoiceDialogLauncher implements Runnable {
    public final void run() {
    	RGBChoiceDialog rgbchoicedialog = new RGBChoiceDialog(new JFrame(), true);
        rgbchoicedialog.addWindowListener(new ExitOnCloseAdapter(this));
        rgbchoicedialog.setVisible(true);
    }
}
