package sirius.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import sirius.Settings;
import sirius.gui.Mp3FileFilter;

/**
 * Edits the music playlist: each row shows a file with its duration, the label below the total
 * length. The edits go straight into the list given to the constructor.
 */
public class SelectListMusicDialog extends JDialog {
  TimedPlaylistModel model;
  JList list;
  JCheckBox repeatedCheckBox;
  JCheckBox suitSessionCheckBox;
  JLabel lengthLabel;

  /**
   * Shows the dialog for Settings.playlist on the event dispatch thread.
   */
  public static void main(String[] args) {
    EventQueue.invokeLater(new ShowMusicDialogRunnable());
  }

  public SelectListMusicDialog(JFrame frame, boolean modal, List files) {
    super(frame, Settings.getLanguage().translate("Music"), modal);
    model = new TimedPlaylistModel(files, true);
    list = new JList(model);
    list.addMouseListener(new SelectListMusicMouseAdapter(this));
    lengthLabel = new JLabel();
    lengthLabel.setHorizontalAlignment(SwingConstants.RIGHT);

    JPanel eastPanel = new JPanel(new GridLayout(0, 1));
    eastPanel.add(button("Insert", new SelectListMusicInsertListener(this)));
    eastPanel.add(button("Delete", new SelectListMusicDeleteListener(this)));
    eastPanel.add(button("Up", new SelectListMusicUpListener(this)));
    eastPanel.add(button("Down", new SelectListMusicDownListener(this)));
    repeatedCheckBox = new JCheckBox(Settings.getLanguage().translate("Repeated"));
    repeatedCheckBox.addActionListener(new SelectListMusicRepeatedListener(this));
    eastPanel.add(repeatedCheckBox);
    suitSessionCheckBox = new JCheckBox(Settings.getLanguage().translate("SuitSession"));
    suitSessionCheckBox.addActionListener(new SelectListMusicSuitSessionListener(this));
    eastPanel.add(suitSessionCheckBox);

    JPanel southPanel = new JPanel(new GridLayout(1, 0));
    southPanel.add(lengthLabel);
    southPanel.add(button("Cancel", new SelectListMusicCancelListener(this)));
    southPanel.add(button("OK", new SelectListMusicOkListener(this)));

    getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
    getContentPane().add(eastPanel, BorderLayout.EAST);
    getContentPane().add(southPanel, BorderLayout.SOUTH);
    refresh(model, list, lengthLabel);
    pack();
  }

  /** A button with the translated text of key. */
  static JButton button(String key, ActionListener listener) {
    JButton button = new JButton(Settings.getLanguage().translate(key));
    button.addActionListener(listener);
    return button;
  }

  /** Shows the total length and redraws the rows after a change of the model. */
  static void refresh(TimedPlaylistModel model, JList list, JLabel lengthLabel) {
    lengthLabel.setText(
      Settings.getLanguage().translate("allLength") + TimedPlaylistModel.formatDuration(model.getTotalDuration()));
    list.updateUI();
  }

  /**
   * Adds the files picked in a chooser at the selected row, or at row 0 when none is selected. A
   * file that cannot be read as audio is not added, and a message says so.
   */
  static void insertFiles(Component parent, TimedPlaylistModel model, JList list, JLabel lengthLabel) {
    JFileChooser fc = new JFileChooser(Settings.lastDirectory);
    fc.addChoosableFileFilter(new Mp3FileFilter());
    fc.setMultiSelectionEnabled(true);
    if (fc.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION)
      return;
    File[] files = fc.getSelectedFiles();
    for (int i = 0; i < files.length; i++) {
      Settings.lastDirectory = files[i].getParent();
      int size = model.getSize();
      model.addFile(Math.max(list.getSelectedIndex(), 0), files[i], files[i].getName());
      if (model.getSize() == size)
        JOptionPane.showMessageDialog(parent,
          Settings.getLanguage().translate("UnsupportedAudioFile_text"),
          Settings.getLanguage().translate("UnsupportedAudioFile_title"), JOptionPane.ERROR_MESSAGE);
    }
    refresh(model, list, lengthLabel);
  }

  /** Removes the selected row; does nothing when none is selected. */
  static void removeSelected(TimedPlaylistModel model, JList list, JLabel lengthLabel) {
    int index = list.getSelectedIndex();
    if (index >= 0) {
      model.remove(index);
      refresh(model, list, lengthLabel);
    }
  }

  /** insert button handler */
  static void insertButtonActionPerformed(SelectListMusicDialog dialog, ActionEvent evt) {
    insertFiles(dialog, dialog.model, dialog.list, dialog.lengthLabel);
  }

  /** delete button handler */
  static void deleteButtonActionPerformed(SelectListMusicDialog dialog, ActionEvent evt) {
    removeSelected(dialog.model, dialog.list, dialog.lengthLabel);
  }

  /** up button handler; the first row cannot move up, the selection follows the moved row */
  static void upButtonActionPerformed(SelectListMusicDialog dialog, ActionEvent evt) {
    int index = dialog.list.getSelectedIndex();
    if (index > 0) {
      dialog.model.moveUp(index);
      dialog.list.setSelectedIndex(index - 1);
      refresh(dialog.model, dialog.list, dialog.lengthLabel);
    }
  }

  /** down button handler; the last row cannot move down */
  static void downButtonActionPerformed(SelectListMusicDialog dialog, ActionEvent evt) {
    int index = dialog.list.getSelectedIndex();
    if (index >= 0 && index + 1 < dialog.model.getSize()) {
      dialog.model.moveDown(index);
      dialog.list.setSelectedIndex(index + 1);
      refresh(dialog.model, dialog.list, dialog.lengthLabel);
    }
  }

  /** repeated check box: clears suit session when selected; Settings.repeat follows it */
  static void repeatedCheckBoxActionPerformed(SelectListMusicDialog dialog, ActionEvent evt) {
    if (dialog.repeatedCheckBox.isSelected())
      dialog.suitSessionCheckBox.setSelected(false);
    Settings.repeat = dialog.repeatedCheckBox.isSelected();
  }

  /** suit session check box: clears repeated, and Settings.repeat with it, when selected */
  static void suitSessionCheckBoxActionPerformed(SelectListMusicDialog dialog, ActionEvent evt) {
    if (dialog.suitSessionCheckBox.isSelected())
      dialog.repeatedCheckBox.setSelected(false);
    Settings.repeat = dialog.repeatedCheckBox.isSelected();
  }

  /** cancel button handler: hides the dialog; the edits are already in the list */
  static void cancelButtonActionPerformed(SelectListMusicDialog dialog, ActionEvent evt) {
    dialog.setVisible(false);
  }

  /** OK button handler: hides the dialog, the list keeps the edits */
  static void okButtonActionPerformed(SelectListMusicDialog dialog, ActionEvent evt) {
    dialog.setVisible(false);
  }
}
