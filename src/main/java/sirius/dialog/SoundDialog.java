/*
 * Dialog for choosing the parameters of a QSound through up to eight lists that open as a chain.
 * Only the first list starts visible. Each step looks up transitions with the chosen entry to
 * decide which list appears next and hides the lists after it. Enabled lists are copied into the
 * dialog's QSound on every list click, on Play and on OK. Play toggles PlaySound on that QSound,
 * and hiding the dialog stops playback. Callers read sound and confirmed after the dialog is
 * hidden.
 */
package sirius.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;

import javax.sound.sampled.LineUnavailableException;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import sirius.Settings;
import sirius.tools.Log;

import sound.PlaySound;
import sound.QSound;

public class SoundDialog extends javax.swing.JDialog implements ActionListener
{
	/**
	 * The QSound being edited. It is created from baseFrequency in the constructor and updated in
	 * place by saveSelections, so callers take the result from it.
	 */
	public  QSound sound=null;
	/**
	 * Static, so all SoundDialogs share it and each new instance replaces it; row i is the QSound
	 * name array paired with optionNames[i].
	 */
	static String[][] options=null;
	/**
	 * Titles in list order; only the first options.length (8) entries get a list.
	 */
	private static final String[] optionNames= {
   "Sound", 
    "Octave", 
    "Tone", 
    "Noise",
    "SMusic",
    "Stimulation", 
    "Modulation", 
    "Depth_Mod",
    "ok"
};
	/**
	 * Set by enableStep to the next list it found, to 8 when the chain ended, or to -1 when no
	 * transition matched.
	 */
	private int currentIndex=0;
	public boolean confirmed= false;
	
	// Each row: {list index, next list index, required selection or -1 for any}; 8 ends the chain
	private static final int[][] transitions= {
		{ 0,8,0},
		{ 0,1,1},
		{ 0,3,3},
		{ 0,4,2},
		{ 1,2,-1},
		{ 2,5,-1},
		{ 3,5,-1},
		{ 5,6,0},
		{ 5,8,1},
		{ 5,8,2},
		{ 6,7,-1},
		{ 7,8,-1},
		{ 4,5,-1}
	};
	
	int index;
	/**
	 * True from a successful PlaySound.play until playback is stopped by Play or by hiding the
	 * dialog.
	 */
	boolean playing=false;
	JButton playButton;
	private JButton okButton;
	private JButton cancelButton;
	private JLabel[] titleLabels=null;
	JList[] lists=null;
	private JPanel buttonPanel;
	private JPanel listsPanel;
	private JPanel[] panels;
	private JScrollPane[] scrollPanes;
	
	
	

	/**
	 * Hiding while a sound plays stops it first, so OK, Cancel and any other hide all end
	 * playback.
	 */
	public void setVisible(boolean visible)
	{
		if(playing&& !visible)
		{
			PlaySound.stop();
			playing= false;
		}
		
		super.setVisible(visible);
	}

	public static String[] translateAll(String[] names)
	{
		String[] res= new String[names.length];
		
		for(int i=0; i< names.length; i++)
		{
			// Returns a new array of the same length, with each name passed through translate with
			// false as its second argument.
			res[i]= Settings.getTranslator().translate(names[i],false);
		}
		
		return res;
	}
	
	
	public SoundDialog(JFrame frame, int baseFrequency)
	{
		super(frame);
		
		sound= new QSound(baseFrequency);
		// musicNames must be set before options is filled, because row 4 takes QSound.musicNames
		// as it stands at that moment.
		QSound.musicNames= (new TimedPlaylistModel(Settings.musicList,false)).getLabels();
		// With an empty Settings.musicList only two sound labels are set, Silent and Tone.
		if(Settings.musicList.size()>0)
		{
			QSound.setSoundLabels(Settings.getTranslator().translate("Silent"),Settings.getTranslator().translate("Tone"),Settings.getTranslator().translate("music"));
		}
		else
		{
			QSound.setSoundLabels(Settings.getTranslator().translate("Silent"),Settings.getTranslator().translate("Tone"));
		}
		
		
		options= new String[8][];
		for(int i=0; i< options.length; i++)
		{
			switch(i)
			{
				case 0:
					options[i]= QSound.soundNames;	
					break;
				case 1:
					options[i]= QSound.octaveNames;
					break;
				case 2:
					options[i]= QSound.toneNames;
					break;
				case 3:
					options[i]= QSound.noiseNames;	
					break;
				case 4:
					options[i]= QSound.musicNames;
					break;
				case 5:
					options[i]= QSound.stimulationNames;
					break;
				case 6:
					options[i]= QSound.modulationNames;
					break;
				case 7:
					options[i]= QSound.depthNames;
					break;
			}
		}
		buildUi();	
		restoreSelections();
		pack();
		// setBounds after pack replaces the packed size with a fixed 500x350 window at 100,100.
		setBounds(100,100,500,350);
	}
	
	
	private void buildUi()
	{
		buttonPanel= new JPanel();
		playButton= new JButton();
		okButton= new JButton();
		cancelButton= new JButton();
		listsPanel= new JPanel();
		int numLists=options.length;
		panels = new JPanel[numLists];
        titleLabels = new JLabel[numLists];
        scrollPanes = new JScrollPane[numLists];
        lists = new JList[numLists];
        listsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 8, 1));

        for (index = 0; index < panels.length; index++) 
        {
            this.panels[index] = new JPanel();
            this.titleLabels[index] = new JLabel();
            this.scrollPanes[index] = new JScrollPane();
            this.lists[index] = new JList();
            this.panels[index].setLayout(new BorderLayout());
            this.titleLabels[index].setText(Settings.getTranslator().translate(this.optionNames[index]));
            this.panels[index].add(this.titleLabels[index], "North");
            this.lists[index].setModel(new SoundDialogListModel(this));
            this.lists[index].addMouseListener(new SoundDialogMouseAdapter(this));
            this.scrollPanes[index].setViewportView(this.lists[index]);
            this.panels[index].add(this.scrollPanes[index], "Center");
            // Only list 0 starts enabled and visible; restoreSelections then opens the rest of the
            // chain.
            if (index > 0) 
            {
                    this.lists[index].setEnabled(false);
                    this.panels[index].setVisible(false);
            }
            listsPanel.add(this.panels[index]);
        }
		setLayout(new BorderLayout());
		setName("Select sound");			

		
		
        playButton.setText(Settings.getTranslator().translate("Play"));
        playButton.addActionListener(new SoundDialogPlayListener(this));
        buttonPanel.add(this.playButton);
        
        okButton.setText(Settings.getTranslator().translate("OK"));
        okButton.addActionListener(new SoundDialogOkListener(this));
        buttonPanel.add(this.okButton);
        
        cancelButton.setText(Settings.getTranslator().translate("Cancel"));
        cancelButton.addActionListener(new SoundDialogCancelListener(this));
        buttonPanel.add(this.cancelButton);
        
        add(this.buttonPanel, "South");
        add(this.listsPanel, "Center");
		
	}


	private void restoreSelections()
	{
		for(int i=0; i<options.length; i++)
		{
			switch(i)
			{
				case 0:
					lists[i].setSelectedIndex(sound.getSound());
					break;
				case 1:
					lists[i].setSelectedIndex(sound.getOctave());
					break;
				case 2:
					lists[i].setSelectedIndex(sound.getTone());
					break;
				case 3:
					lists[i].setSelectedIndex(sound.getNoise());
					break;
				case 4:
					lists[i].setSelectedIndex(sound.getMusic());
					break;
				case 5:
					lists[i].setSelectedIndex(sound.getStimulation());
					break;
				case 6:
					lists[i].setSelectedIndex(sound.getModulation());
					break;
				case 7:
					lists[i].setSelectedIndex(sound.getDepth());
					break;
			}
		}
		
		// Walks the chain from list 0, with each call opening the list chosen by the restored
		// selection. Example: sound 1 opens Octave, then Tone, then Stimulation; stimulation 0
		// then opens Modulation and Depth, and Depth leads to 8, which ends the loop.
		currentIndex=0;
		while(enableStep(currentIndex))
		{	
		}
	}

	
	/**
	 * Copies only enabled lists into sound, so fields behind hidden lists keep what sound held
	 * before.
	 */
	final void saveSelections()
	{
		if(lists[0].isEnabled())
		{
			sound.setSound(lists[0].getSelectedIndex());
		}
		if(lists[1].isEnabled())
		{
			// Octave is stored as the list index plus one, so selecting index 2 stores 3 and no
			// selection (-1) stores 0.
			sound.setOctave(lists[1].getSelectedIndex()+1);
		}
		if(lists[2].isEnabled())
		{
			sound.setTone(lists[2].getSelectedIndex());
		}
		if(lists[3].isEnabled())
		{
			sound.setNoise(lists[3].getSelectedIndex());
		}
				
		
		if(lists[6].isEnabled())
		{
			sound.setModulation(lists[6].getSelectedIndex());
		}
		if(lists[5].isEnabled())
		{
			sound.setStimulation(lists[5].getSelectedIndex());
		}
		if(lists[7].isEnabled())
		{
			sound.setDepth(lists[7].getSelectedIndex());
		}
		if(lists[4].isEnabled())
		{
			sound.setMusic(lists[4].getSelectedIndex());
		}
		
	}
	

	/**
	 * Advances the chain one step from list step (0 to 8) and returns true only when it opened
	 * another list in 0..7. It returns false without changes for 8 or a disabled list.
	 */
	private boolean enableStep(int step)
	{
		
		if(step<options.length && lists[step].isEnabled())
		{
			// For every step except 1 and 2, all later lists are disabled and hidden first, so
			// changing an earlier choice closes the branch below it. Clicking Octave or Tone
			// leaves later lists as they are.
			if(step!=1 && step!=2)
			{
				for(int i=step+1; i<lists.length;i++)
				{
					lists[i].setEnabled(false);
					panels[i].setVisible(false);
				}
			}
			currentIndex=step;
			
			int selectIndex = lists[currentIndex].getSelectedIndex();
			int next=-1;

			// The first row wins if its source is this list and its required selection equals the
			// current one or is -1. Example: list 0 with selection 3 picks {0,3,3} and opens Noise
			// (list 3). With no selection (-1), no list-0 row matches and next stays -1.
			for(int i=0; i<transitions.length; i++)
			{
				if(currentIndex==transitions[i][0])
				{
					if(transitions[i][2]==selectIndex || transitions[i][2]==-1)
					{
						next=transitions[i][1];
						break;
					}
				}
			}
			currentIndex=next;
			
			// Both 8 and -1 end the step without opening a list.
			if(currentIndex!=8 && currentIndex>-1)
			{
			lists[currentIndex].setEnabled(true);
			panels[currentIndex].setVisible(true);
			// Repacks so the dialog grows to fit the newly shown list.
			pack();
			return true;
			}
		}
		return false;
		
	}
	
	/**
	* Main method to display this JDialog
	*/
	public static void main(String[] args) 
	{
		JFrame frame = new JFrame();
		try
		{
			Settings.init(new Properties());
		}
		catch (Exception e) { Log.logger.log(Level.INFO, "new Config"); 			
		Settings.init(new Properties());}
		SoundDialog inst = new SoundDialog(frame,0);
		
		inst.setVisible(true);
	}
	
	
	
	public void actionPerformed(ActionEvent arg0)
	{
		
	}

	static void listMouseClicked(SoundDialog dialog, MouseEvent event)
	{
		// If the event source is none of the lists, step stays 7 and nothing is saved.
		int step = 7;
		for (int i = 0; i < dialog.lists.length; i++)
		{
			if (event.getSource().equals(dialog.lists[i]))
			{
				step = i;
				// Saving comes before enableStep, so lists that this step is about to hide still
				// have their values copied into sound.
				synchronized (dialog.sound)
				{
					dialog.saveSelections();
				}
				break;
			}
		}
		dialog.enableStep(step);
	}

	static void playButtonActionPerformed(SoundDialog dialog, ActionEvent event)
	{
		// A second press stops playback and sets the label to the untranslated "Play".
		if (dialog.playing)
		{
			PlaySound.stop();
			dialog.playButton.setText("Play");
			dialog.playing = false;
			return;
		}
		try
		{
			// playing is set only after play returns normally. A LineUnavailableException or
			// IOException therefore leaves the dialog stopped, with the stack trace printed.
			dialog.saveSelections();
			PlaySound.play(dialog.sound);
			dialog.playing = true;
			dialog.playButton.setText("Stop");
			Log.logger.log(Level.INFO, "sound n:" + dialog.sound.getNumber());
		}
		catch (LineUnavailableException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	static void okButtonActionPerformed(SoundDialog dialog, ActionEvent event)
	{
		dialog.confirmed = true;
		// Clears the Settings changed flag, then copies selections and hides the dialog, which
		// also stops any playback.
		Settings.setChanged(false);
		dialog.saveSelections();
		dialog.setVisible(false);
	}

	static void cancelButtonActionPerformed(SoundDialog dialog, ActionEvent event)
	{
		// Cancel only hides the dialog. Values already written into sound by list clicks or Play
		// stay there, and confirmed is left unchanged.
		dialog.setVisible(false);
	}

}
