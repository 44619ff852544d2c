/*
 * Swing panel for editing a playlist, with a JList backed by a PlaylistModel, buttons to insert,
 * delete and reorder rows, two checkboxes and a total length label. Small listener classes each
 * hold the panel and call one static handler here, passing the panel in. The handlers read the
 * list's selected index, change the model, and then call refresh so the length label and the list
 * match the model again. OK and Cancel only hide the panel. The Repeated and SuitSession boxes
 * never stay selected together, and Settings.repeat mirrors the Repeated box.
 */
package sirius.dialog;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import sirius.Settings;
import sirius.gui.Mp3FileFilter;
import sirius.tools.Log;
import sound.audio.AudioFile;
import sound.audio.AudioFormatException;

/**
 * This class is used to handle with Avs play-list
 *
 */
public class AvsListPanel extends JPanel {
  /**
   * Built from the list given to the constructor; the handlers change it in place and then call
   * refresh.
   */
  PlaylistModel model;
  private JPanel eastPanel;
  private JScrollPane scrollPane;
  /**
   * Its selected index (-1 when nothing is selected) tells each handler which row to act on.
   */
  JList list;
  private JButton insertButton;
  private JButton deleteButton;
  private JButton downButton;
  private JButton upButton;
  /**
   * Selecting either of these two boxes clears the other.
   */
  JCheckBox repeatedCheckBox;
  JCheckBox suitSessionCheckBox;
  private JLabel lengthLabel;
  private JPanel centerPanel;

  public AvsListPanel(final List avss) {
    super();
    // The true flag is passed to PlaylistModel unchanged.
    model = new PlaylistModel(avss, true);
    eastPanel = new JPanel();
    scrollPane = new JScrollPane();
    list = new JList();
    insertButton = new JButton();
    deleteButton = new JButton();
    upButton = new JButton();
    downButton = new JButton();
    repeatedCheckBox = new JCheckBox();
    suitSessionCheckBox = new JCheckBox();
    lengthLabel = new JLabel();
    centerPanel = new JPanel();

    setLayout(new BorderLayout());
    list.setModel(model);
    // Mouse handling for the list is delegated to AvsListMouseAdapter, which gets this panel.
    list.addMouseListener(
      new AvsListMouseAdapter(this));

    scrollPane.setViewportView(list);
    
    insertButton.setText(Settings.getLanguage().translate("Insert"));

    insertButton.addActionListener(
      new AvsListInsertForwarder(this));
    deleteButton.setText(Settings.getLanguage().translate("Delete"));

    deleteButton.addActionListener(
      new DeleteListener(this));

    upButton.setText(Settings.getLanguage().translate("Up"));
    upButton.addActionListener(
      new MoveUpListener(this));

    downButton.setText(Settings.getLanguage().translate("Down"));

    downButton.addActionListener(
      new AvsListDownForwarder(this));
		
		
    repeatedCheckBox.setText(Settings.getLanguage().translate("Repeated"));

    repeatedCheckBox.addActionListener(
      new AvsListRepeatedForwarder(this));

    suitSessionCheckBox.setText(Settings.getLanguage().translate("SuitSession"));
    suitSessionCheckBox.addActionListener(
      new AvsListSuitSessionForwarder(this));

    lengthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    // Starts with the model's total duration; refresh rebuilds this same text after each change.
    lengthLabel.setText(
      Settings.getLanguage().translate("allLength") + TimedPlaylistModel.formatDuration(model.getTotalDuration()));

    centerPanel.setBorder(
      BorderFactory.createEtchedBorder());
    centerPanel.setLayout(new GridLayout());

    JButton button = new JButton();
    button.setText(Settings.getLanguage().translate("Cancel"));
    button.addActionListener(
    	new AvsListCancelForwarder(this));
    centerPanel.add(button);

    button = new JButton();
    button.setText(Settings.getLanguage().translate("OK"));
    button.addActionListener(
      new HidePanelListener(this));
    centerPanel.add(button);

    // The edit controls go east, OK and Cancel in the center, and the scrolling list at the top.
    add(eastPanel, BorderLayout.EAST);
    add(centerPanel, BorderLayout.CENTER);
    add(new JLabel("pokusss"), BorderLayout.WEST);
    // The list and its edit controls are laid out too, the controls in one column.
    eastPanel.setLayout(new GridLayout(0, 1));
    eastPanel.add(insertButton);
    eastPanel.add(deleteButton);
    eastPanel.add(upButton);
    eastPanel.add(downButton);
    eastPanel.add(repeatedCheckBox);
    eastPanel.add(suitSessionCheckBox);
    eastPanel.add(lengthLabel);
    add(scrollPane, BorderLayout.NORTH);
  }

  /**
   * Used to refresh JList after update
   */
  final void refresh(){
    lengthLabel.setText(
      Settings.getLanguage().translate("allLength") +
      TimedPlaylistModel.formatDuration(model.getTotalDuration()));
    // updateUI makes the list redraw after the model changes under it.
    list.updateUI();
  }

  public static void main(String[] args) {
    // Builds the panel on the event thread through AvsListPanelLauncher.
    EventQueue.invokeLater(
      new AvsListPanelLauncher());
  }

  /** insert button handler */
  static void insertButtonActionPerformed(AvsListPanel panel, ActionEvent evt){
    // The chooser opens in the last folder used, and each chosen file's parent becomes the new
    // last folder.
    JFileChooser fc = new JFileChooser(Settings.lastDirectory);
    fc.addChoosableFileFilter(new Mp3FileFilter());
    fc.setMultiSelectionEnabled(true);
          //Show it.
    int returnVal = fc.showOpenDialog(panel);

    if (returnVal == JFileChooser.APPROVE_OPTION) {
			File[] files = fc.getSelectedFiles();
			for (int i=0; i<files.length; i++){
				if(!Settings.lastDirectory.equals(files[i].getParent())){
					Settings.lastDirectory=files[i].getParent();
				}
				// Read again for each file; with no selection, -1 becomes 0, so the file goes in
				// at the top.
				int index=panel.list.getSelectedIndex();
				if (index<0) index=0;
				try {
					// The stream is opened only to read its format and then closed; an unreadable
					// format jumps to the error dialog and the file is not added.
					AudioInputStream stream =
						AudioSystem.getAudioInputStream(files[i]);
					AudioFileFormat baseFileFormat =
						AudioSystem.getAudioFileFormat(files[i]);
					AudioFormat baseFormat =
						stream.getFormat();
					stream.close();
					try {
						// The AudioFile length is only logged; an AudioFormatException is printed
						// and the file is still added.
						AudioFile audioFile=new AudioFile(files[i]);
						Log.logger.log(Level.INFO, "getLength:"+audioFile.getLength());
					} catch (AudioFormatException ex) {
						ex.printStackTrace();
					}
					Log.logger.log(Level.INFO, "getByteLength:"+baseFileFormat.getByteLength()+
			    ",getFrameLength: "+baseFileFormat.getType()+
			     ",baseFormat.getSampleRate()"+baseFormat.getSampleRate());
				// The file's name is used as its display label, and refresh updates the total
				// length after each insert.
				panel.model.addFile(index,files[i],files[i].getName());
				panel.refresh();
				} catch (UnsupportedAudioFileException ex) {
					JOptionPane.showMessageDialog(null,
						Settings.getLanguage().translate("UnsupportedAudioFile_text") , Settings.getLanguage().translate("UnsupportedAudioFile_title") ,     
											JOptionPane.ERROR_MESSAGE);
				} catch (IOException ex) {
					// An I/O failure is printed and that file is skipped, while the loop goes on
					// with the next file.
					ex.printStackTrace();
				}
			}
    }
  }

  /** delete button handler */
  static void deleteButtonActionPerformed(AvsListPanel panel, ActionEvent evt){
    int index=panel.list.getSelectedIndex();
    // -1 (no selection) does nothing.
    if(index>=0){
      panel.model.remove(index);
      panel.refresh();
    }
  }

  /** up button handler */
  static void upButtonActionPerformed(AvsListPanel panel, ActionEvent evt){
    int index=panel.list.getSelectedIndex();
    // Row 0 cannot move up; the selection follows the row, so index 3 moves to 2 and stays
    // selected.
    if(index>0){
      panel.model.moveUp(index);
      panel.list.setSelectedIndex(index-1);
      panel.refresh();
    }
  }

  /** down button handler */
  static void downButtonActionPerformed(AvsListPanel panel, ActionEvent evt){
    int index=panel.list.getSelectedIndex();
    // The last row cannot move down: with 3 rows, index 2 fails 3 < 3.
    if(index>=0 && index+1<panel.model.getSize()){
      panel.model.moveDown(index);
      panel.list.setSelectedIndex(index+1);
      panel.refresh();
    }
  }

  /** repeated checkBox use listener */
  static void repeatedCheckBoxActionPerformed(AvsListPanel panel, ActionEvent evt){
    if(panel.repeatedCheckBox.isSelected()){
      panel.suitSessionCheckBox.setSelected(false);
    }
    // Written on every click, so unchecking the box sets Settings.repeat back to false.
    Settings.repeat=panel.repeatedCheckBox.isSelected();
  }
  /** suitSession checkBox use listener */
  static void suitSessionCheckBoxActionPerformed(AvsListPanel panel, ActionEvent evt){
    if(panel.suitSessionCheckBox.isSelected()){
      // Keeps at most one of the two boxes selected.
      panel.repeatedCheckBox.setSelected(false);
    }
    // Clearing the box fires no action, so Settings.repeat is set here too.
    Settings.repeat=panel.repeatedCheckBox.isSelected();

  }

  /** cancel button handler, hides the panel */
  static void cancelButtonActionPerformed(AvsListPanel panel, ActionEvent evt){
    // Only hides the panel; changes already made to the model stay.
    panel.setVisible(false);
  }

  /** OK button handler, hides the panel */
  static void okButtonActionPerformed(AvsListPanel panel, ActionEvent evt){
    // Hides the panel just as Cancel does.
    panel.setVisible(false);
  }

}
