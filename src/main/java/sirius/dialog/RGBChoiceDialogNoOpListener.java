/*
 * Ignores every action; its constructor takes an RGBChoiceDialog but stores nothing.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RGBChoiceDialogNoOpListener implements ActionListener {

    RGBChoiceDialogNoOpListener(RGBChoiceDialog rgbchoicedialog) {
    }

    public final void actionPerformed(ActionEvent e) {
    }
}
