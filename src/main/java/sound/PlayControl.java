/*
 * Controller behind the play dialog: it builds the dialog, restores saved checkbox and slider
 * values from Settings.config, and turns dialog events into actions on the sound player, the audio
 * stream and the light glasses. play either resumes a paused stimulus or builds a new stream
 * through StimulusControl and hands it to PlaySound, and the volume sliders then write into that
 * stream. stop relies on open having set the data, and exit writes the control values back so that
 * the next open restores them.
 */
package sound;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Level;

import javax.swing.JProgressBar;
import javax.swing.event.ChangeEvent;

import netbeans.sirius.dialog.InterfacePlay;
import netbeans.sirius.dialog.Play;

import pcmm.PcmmController;

import sirius.DataXY;
import sirius.Settings;
import sirius.dialog.TimedPlaylistModel;
import sirius.tools.Log;

import sound.stream.InterruptibleStream;
import sound.stream.PcmStream;
import sound.stream.VolumeStream;
import sound.stream.WaveStream;

/**
 * This class controls playing/pause/stop events on playDialog
 * 
 * */
public class PlayControl implements InterfacePlay  {

	/**
	 * Built in the constructor and also published through Settings.playDialog.
	 */
	Play playDialog;
	

	/**
	 * Holds the current stimulus; play, pause, stop and exit all act through its stimulus field.
	 */
	private PlaySound player;
	
	private DataXY data;
	
	/**
	 * Stream last handed to the player; it stays null until the first new play, which is why the
	 * volume setters check it.
	 */
	InputStream stream = null;
	

	/**
	 * Created lazily by open and reused on later opens; exit only sets its paused flag.
	 */
	private InfoUpdateThread infoThread = null;
	
	/**
	 * Last level sent to the glasses, so slider events that produce the same computed value send
	 * nothing.
	 */
	private int lightLevel = 0;

	/**
	 * Set by pause and cleared by play or stop; it decides whether play resumes or starts over.
	 */
	private boolean paused = false;
	
	/**
	 * Each slider is enabled only while its checkbox is ticked, and Play is disabled when all
	 * three checkboxes are off.
	 */
	private void updateControls() {
		
		playDialog.jSliderLight.setEnabled(playDialog.jCheckBoxLight.isSelected());
		
		playDialog.jSliderMusicVolume.setEnabled(playDialog.jCheckBoxMusic.isSelected());
	
		playDialog.jSliderVolume.setEnabled(playDialog.jCheckBoxSound.isSelected());
		
		
		if(!playDialog.jCheckBoxLight.isSelected() && !playDialog.jCheckBoxMusic.isSelected() && !playDialog.jCheckBoxSound.isSelected()) {
			playDialog.jButtonPlay.setEnabled(false);
		}
		else {
			playDialog.jButtonPlay.setEnabled(true);
		}
		
	}
	
	public void changeLightState(ChangeEvent event){
		updateControls();
	}
	
	public void changeMusicState(ChangeEvent event){
		updateControls();
	}
	
	public void changeSoundState(ChangeEvent event){
		updateControls();
	}
	
	/**
	 * Volume is the slider value divided by the slider's range; for example, 50 on a 0 to 100
	 * slider gives 0.5. This slider writes channel argument 0, the music slider writes 1.
	 */
	public void changeVolumeState(ChangeEvent event){
		if(stream != null) {
			((VolumeStream)stream).setVolume(0,(double)playDialog.jSliderVolume.getValue() / (double)(playDialog.jSliderVolume.getMaximum()-playDialog.jSliderVolume.getMinimum()));
		}
	}

	
	public void changeLightIntensityState(ChangeEvent event){
		if (PcmmController.isConnected()) {		
			
			// With integer division, slider value v gives 10000/(101-v) - 100, so the steps grow
			// near the top: v=40 gives 63, v=90 gives 809, and v=100 gives 9900, which is then
			// clamped.
			int value = 10000/(101-playDialog.jSliderLight.getValue()) - 100;
			
			if(value > 1022) {
				value = 1022; // 1022 maximum (good for our goggles) 
			}
			 
			if(value < 0) {
				value = 0;
			}
		
			// For any polarity other than 1 the level is mirrored inside 0..1023; for example, 63
			// is sent as 960.
			if(Settings.polarity != 1)
				value = 1023 - value;
			
			if(lightLevel != value) {
				
				PcmmController.setLevel(value);
				
				lightLevel = value;
			}
		}
		
	}
	
	/**
	 * Same scaling as changeVolumeState, applied to channel argument 1.
	 */
	public void   changeMusicVolumeState(ChangeEvent event){
		
		if(stream != null) {
			((VolumeStream)stream).setVolume(1,(double)playDialog.jSliderMusicVolume.getValue() / (double)(playDialog.jSliderMusicVolume.getMaximum()-playDialog.jSliderMusicVolume.getMinimum()));
		}
	}
	
	
	/**
	 * Hides the dialog, stops the stimulus and pauses the info thread, then saves the polarity and
	 * every checkbox and slider as strings for open and the constructor to read back.
	 */
	public void   exit(java.awt.event.ActionEvent event) {
		playDialog.setVisible(false);
		
		if(player.stimulus != null) {
			player.stimulus.stop(true);
		}
		
		if(infoThread != null) {
			infoThread.paused = true;
		}
		
		Settings.config.put("isca", "" + Settings.polarity);

		Settings.config.put("PlayControl_jCheckBoxLight", "" + playDialog.jCheckBoxLight.isSelected());
		
		Settings.config.put("PlayControl_jCheckBoxMusic", "" + playDialog.jCheckBoxMusic.isSelected());
		Settings.config.put("PlayControl_jCheckBoxSound", "" + playDialog.jCheckBoxSound.isSelected());
		
		Settings.config.put("PlayControl_jSliderLight", "" + playDialog.jSliderLight.getValue());
		Settings.config.put("PlayControl_jSliderMusicVolume", "" + playDialog.jSliderMusicVolume.getValue());
		Settings.config.put("PlayControl_jSliderVolume", "" + playDialog.jSliderVolume.getValue());
	
		Log.logger.log(Level.INFO,"PlayControl - exit");
	}
	
	public void   help(java.awt.event.ActionEvent event) {
		
		
	}
	
	/**
	 * Does nothing when no stimulus exists; otherwise it pauses the stimulus and disables Pause
	 * until play resumes.
	 */
	public void   pause(java.awt.event.ActionEvent event) {
		
		if(player.stimulus != null) {
			player.stimulus.pauseSound();
			paused = true;
	
			playDialog.jButtonPause.setEnabled(false);
		}
	}
	
	public void   play(java.awt.event.ActionEvent event) {
			
		
		// The light level is sent before the resume check, so a resume also applies the current
		// light slider.
		changeLightIntensityState(null);
		
		// A paused run resumes in place, and the controls that were locked at its start stay
		// locked.
		if(paused) {
			
			paused = false;
			
			playDialog.jButtonPause.setEnabled(true);
		
			if(player.stimulus != null)
				player.stimulus.resumeSound();
	
			return;
		}
		
		playDialog.jButtonPause.setEnabled(true);
		
		Log.logger.log(Level.INFO,"START");

		// The source checkboxes are read and then disabled, so they cannot change during a run
		// until stop enables them again.
		boolean turnSound = playDialog.jCheckBoxSound.isSelected();
		
		playDialog.jCheckBoxSound.setEnabled(false);
		
		boolean turnMusic = playDialog.jCheckBoxMusic.isSelected();
		
		playDialog.jCheckBoxMusic.setEnabled(false);
		
		playDialog.jCheckBoxLight.setEnabled(false);
		
		playDialog.jButtonStop.setEnabled(true);
		
		// With sound off, the sound volume is forced to 0 and its slider stays disabled.
		if(!playDialog.jCheckBoxSound.isSelected()) {
			playDialog.jSliderVolume.setValue(0);
		}
		
		playDialog.jSliderVolume.setEnabled(playDialog.jCheckBoxSound.isSelected());
		
	    // A new stimulus, on a new stream, starts only when none exists, the play thread isn't
	    // running, or the last one was stopped or has finished.
	    if(player.stimulus == null || !PlayStimThread.running || player.stimulus.isStopped() || player.stimulus.isFinished()) {
			// The wave stream is wrapped in a PcmStream in the player's format, and the light
			// checkbox state is passed to startStimulus.
			WaveStream mainStream = StimulusControl.createStream(player, playDialog,turnMusic);

		    stream = new PcmStream(mainStream, player.format);
	    	Log.logger.log(Level.INFO,"PlayControl startStim");
	    	player.startStimulus(stream,playDialog.jCheckBoxLight.isSelected());
	    }
	    
		changeLightIntensityState(null);
		
	    // Volumes are re-applied here because the setters act on the stream that plays.
	    changeMusicVolumeState(null);
	    changeVolumeState(null);
	}
	
	/**
	 * Stops the stimulus, clears the pause state and enables the source checkboxes again, then
	 * interrupts the stream and resets the time label. It casts and uses stream and data, so it
	 * relies on play and open having run first.
	 */
	public void   stop(java.awt.event.ActionEvent event){
		
		if(player.stimulus != null) {
			player.stimulus.stop(true);
		}
		
		paused = false;
		
		playDialog.jButtonPause.setEnabled(false);
		
		playDialog.jButtonStop.setEnabled(false);

		playDialog.jCheckBoxSound.setEnabled(true);
		
		playDialog.jCheckBoxMusic.setEnabled(true);
		
		playDialog.jCheckBoxLight.setEnabled(true);
		
		((InterruptibleStream) stream).interrupt();
		    
		playDialog.jLabelTime.setText(WaveStream.formatTime(0,data.getLength()));
	
		Log.logger.log(Level.INFO,"STOP - interrupt - " + WaveStream.formatTime(0,data.getLength()));
	}
	
	
	/**
	 * Like searchGlasses, this only starts a connection attempt that reports into the glasses info
	 * label.
	 */
	public void   testLight(java.awt.event.ActionEvent event)   {
		
		PcmmController.connect(playDialog.jLabelInfoGlasses);
	}

	/**
	 * The isca values 0, 1 and 2 set Settings.polarity, a missing key counts as 0, and any other
	 * value leaves the polarity unchanged. The constructor then builds the dialog, selects the
	 * matching radio button and sets the localized texts.
	 */
	public PlayControl() {
		
		Log.logger.log(Level.INFO,"PlayControl - polarity:" + Settings.config.getProperty("isca"));
		
		if(Settings.config.getProperty("isca", "0").equals("0")) {
			Settings.polarity = 0;
		}
		
    	if(Settings.config.getProperty("isca", "0").equals("1")) {
			Settings.polarity = 1;
		}
    	
    	if(Settings.config.getProperty("isca", "0").equals("2")) {
			Settings.polarity = 2;
		}
		
		player = new PlaySound();
		
		playDialog = new Play(null,true,this);
		
		Settings.playDialog = playDialog;

		playDialog.jButtonStop.setEnabled(false);
		playDialog.jButtonPause.setEnabled(false);
    	
		switch(Settings.polarity) {
			case 0: {
				playDialog.jRadioButtonPolarityCA.setSelected(true);
				break;
			}
			
			case 1: {
				playDialog.jRadioButtonPolarityCC.setSelected(true);
				break;
			}
			
			case 2: {
				playDialog.jRadioButtonRGB.setSelected(true);
	    		break;
			}
		}
		
	    playDialog.jLabelAVSName.setText(Settings.getProgramName());
		
		PcmmController.connect(playDialog.jLabelInfoGlasses);
		playDialog.jLabelInfoGlasses.setText(Settings.getLanguage().getText("GlassesNotConnected"));
		playDialog.jLabelDescribeGlasses.setText("");
		
		playDialog.jLabelLight.setText(Settings.getLanguage().getText("Light"));
		playDialog.jLabelVolume.setText(Settings.getLanguage().getText("Volume"));
		 
		playDialog.jCheckBoxLight.setText(Settings.getLanguage().getText("Light"));
		playDialog.jCheckBoxLight.setEnabled(true);
		
		playDialog.jCheckBoxSound.setText(Settings.getLanguage().getText("Sound"));			
		
		playDialog.jCheckBoxMusic.setText(Settings.getLanguage().getText("Background"));
		
		playDialog.jLabelMusic.setText(Settings.getLanguage().getText("Music"));
		
		playDialog.jButtonStop.setToolTipText("Stop");

	}
	
	/**
	 * Manual test that loads one AVS file from a fixed path and opens the dialog on it.
	 */
	public static void main(String[] args) {

		File selectedFile = new File("C:\\Documents and Settings\\user\\Dokumenty\\test.avs");
	    
	    DataXY dataXY = new DataXY();
		 
   	dataXY.allocate(10, 10);
	    

	    dataXY.load(selectedFile);
	    
	    PlayControl p = new PlayControl();
	    p.open(dataXY);
		
	}
	
	/**
	 * Shares the data with StimulusControl, then starts or unpauses the info thread. It resets the
	 * light controls to their defaults, overrides any control that exit saved, and pushes the
	 * resulting light and volume levels out.
	 */
	public final void open(DataXY dXY) {
		
		this.data = dXY;
		StimulusControl.data = dXY;
	
		playDialog.jLabelTime.setText(WaveStream.formatTime(0,data.getLength()));
	    
	    if(infoThread == null) {
	    	infoThread = new InfoUpdateThread(this);
	    }
	    
	    if(!infoThread.running) {
	    	infoThread.start();  
	    }
	    
	    if(infoThread.paused) {
	    	infoThread.paused = false;
	    }

		Log.logger.log(Level.INFO,"START PLAY DIALOG");
			
			playDialog.jTextAreaInfo.setText("");
			playDialog.jTextAreaInfo.setAutoscrolls(false);
			
			// These defaults, light off at 40, apply only where no saved key exists.
			playDialog.jCheckBoxLight.setSelected(false);
			playDialog.jSliderLight.setValue(40);
			
		boolean selected;
			
		if(Settings.config.containsKey("PlayControl_jCheckBoxLight")) {
			
			selected = Boolean.valueOf((String)Settings.config.get("PlayControl_jCheckBoxLight")).booleanValue();
			
			Log.logger.log(Level.INFO,"PlayControl_jCheckBoxLight:" + selected);
			
			playDialog.jCheckBoxLight.setSelected(selected);
		}
		
		if(Settings.config.containsKey("PlayControl_jCheckBoxMusic")) {
			
			selected = Boolean.valueOf((String)Settings.config.get("PlayControl_jCheckBoxMusic")).booleanValue();
			
			playDialog.jCheckBoxMusic.setSelected(selected);
		}
		
		if(Settings.config.containsKey("PlayControl_jCheckBoxSound")) {
			
			selected = Boolean.valueOf((String)Settings.config.get("PlayControl_jCheckBoxSound")).booleanValue();
			
			playDialog.jCheckBoxSound.setSelected(selected);
		}
		
		int value;
		
		if(Settings.config.containsKey("PlayControl_jSliderLight")) {
			
			// Integer.valueOf throws NumberFormatException if the saved text is not a number.
			value = Integer.valueOf((String)Settings.config.get("PlayControl_jSliderLight")).intValue();
			
			playDialog.jSliderLight.setValue(value);
		}
		
		if(Settings.config.containsKey("PlayControl_jSliderMusicVolume")) {
			
			value = Integer.valueOf((String)Settings.config.get("PlayControl_jSliderMusicVolume")).intValue();
			
			playDialog.jSliderMusicVolume.setValue(value);
		}
		
		if(Settings.config.containsKey("PlayControl_jSliderVolume")) {
			
			value = Integer.valueOf((String)Settings.config.get("PlayControl_jSliderVolume")).intValue();
			
			playDialog.jSliderVolume.setValue(value);
		}
					 
		// Called after the sliders are restored, so the glasses and any existing stream receive
		// the saved levels.
		changeLightIntensityState(null);
		changeMusicVolumeState(null);
		changeVolumeState(null);
		
		TimedPlaylistModel tplm = new TimedPlaylistModel(Settings.playlist,true);
		
		playDialog.jListFiles.setModel(tplm);
		
		playDialog.setVisible(true);
		
		
	}
	
	public final java.awt.Dialog getDialog() {
		
		return playDialog;
	}
	
	/**
	 * Reset glasses transmittances - to transparent
	 */
	public final void resetGlasses(){
		
		// Returns quietly unless a player, a stimulus and a glasses terminal all exist.
		if(player == null) return;
		
		if(player.stimulus == null) return; // Return if no stimulus is played
		// Are glasses connected?
		if(PcmmController.terminal == null) return;
		
		// Turn off the light
		if (PcmmController.isConnected())
		{
			PcmmController.terminal.sendCommand('r'); //r - reset
		
			try{Thread.sleep(100); } catch(InterruptedException e){e.printStackTrace();}
		}
		
		
	}

	/**
	 * Keeps Settings.polarity and the isca property in step with the selected radio button; if
	 * none is selected, both stay unchanged.
	 */
	public void   changePolarity(ChangeEvent event) {
		
		if(playDialog.jRadioButtonPolarityCA.isSelected()) {
			Settings.polarity = 0;
			Settings.config.setProperty("isca",  "0");
		} else {
		
			if(playDialog.jRadioButtonPolarityCC.isSelected()) {
				Settings.polarity = 1;
				Settings.config.setProperty("isca",  "1");
			}
			else
				if(playDialog.jRadioButtonRGB.isSelected()) {
					Settings.polarity = 2;
					Settings.config.setProperty("isca",  "2");
				}
				
		}
		
	}
	
	public void   searchGlasses(java.awt.event.ActionEvent event)   {
		
		PcmmController.connect(playDialog.jLabelInfoGlasses);
	}
	  
	/**
	 * Converts a click's y coordinate into a percentage measured from the bottom, snapping values
	 * above 93 to 100 and below 8 to 0; for example, y=20 on a bar 100 high gives 80. All three
	 * bar values are then sent together.
	 */
	private void setBarValue(int y, JProgressBar progressBar) {
		
		int value = 100 - y*100 / progressBar.getHeight();
		
		if(value > 93) {
			value = 100;
		}
	
		if(value < 8) {
			value = 0;
		}
		
		progressBar.setValue(value);
		
		PcmmController.setParams(
				playDialog.jProgressBarRed.getValue(),
				playDialog.jProgressBarGreen.getValue(),
				playDialog.jProgressBarBlue2.getValue());
	}
	
	 /**
	  * Only the y coordinate sets the value; the x coordinate and the width are just logged.
	  */
	 public void   redBarProgressClick(java.awt.event.MouseEvent event)    { 		
		 Log.logger.log(Level.INFO,"mouse position:" + event.getX());
		 
		 Log.logger.log(Level.INFO,"bar size:" + playDialog.jProgressBarRed.getWidth());
		 
		 setBarValue(event.getY(), playDialog.jProgressBarRed);
		 
	 }
	  
	public void   blueBarProgressClick(java.awt.event.MouseEvent event)   {
		
		setBarValue(event.getY(), playDialog.jProgressBarBlue2);		
	}
	
	  
	 public void   greenBarProgressClick(java.awt.event.MouseEvent event)   {
		 
		 setBarValue(event.getY(), playDialog.jProgressBarGreen);
		 
	  } 
	
	
}
