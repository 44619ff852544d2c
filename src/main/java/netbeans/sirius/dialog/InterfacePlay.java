/*
 * Declares the callbacks of the Play dialog: its constructor routes every check box, slider and
 * polarity change, every button press and every click on a colour bar to one of these methods.
 */
package netbeans.sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.event.ChangeEvent;

/**
 * The handlers of the Play dialog: each component of the dialog calls one of these.
 */
public interface InterfacePlay {

	void changeLightState(ChangeEvent event);

	void changeMusicState(ChangeEvent event);

	void changeSoundState(ChangeEvent event);

	void changeVolumeState(ChangeEvent event);

	void changeLightIntensityState(ChangeEvent event);

	void changeMusicVolumeState(ChangeEvent event);

	/**
	 * Swing calls this for any change of a polarity button's model, such as press or rollover, not
	 * only for a new selection.
	 */
	void changePolarity(ChangeEvent event);

	void play(ActionEvent event);

	void pause(ActionEvent event);

	void stop(ActionEvent event);

	void exit(ActionEvent event);

	void help(ActionEvent event);

	void testLight(ActionEvent event);

	void searchGlasses(ActionEvent event);

	void redBarProgressClick(MouseEvent event);

	void greenBarProgressClick(MouseEvent event);

	void blueBarProgressClick(MouseEvent event);
}
