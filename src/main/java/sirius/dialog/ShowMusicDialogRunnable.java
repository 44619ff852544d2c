/*
 * Opens a SelectListMusicDialog over the shared Settings.playlist with a new frame as owner, and
 * the program exits when that dialog closes.
 */
package sirius.dialog;

import javax.swing.JFrame;

import sirius.Settings;

final class ShowMusicDialogRunnable implements Runnable{
	
	public final void run(){
		SelectListMusicDialog dialog=new SelectListMusicDialog(new JFrame(), true, Settings.playlist);
		dialog.addWindowListener(new ExitOnCloseListener(this));
		dialog.setVisible(true);
	}

}
