package sirius.dialog;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;
import java.util.logging.Level;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import sirius.Settings;
import sirius.tools.Log;

/**
 * Edits the list of sound files: each row shows a file with its duration, the label below the
 * total length. First moves the selected file to the top, Insert adds files, Delete removes the
 * selected one, Play plays or stops it. The edits go straight into the list given to the
 * constructor.
 */
public class SelectListSoundsDialog extends JDialog {
  TimedPlaylistModel model;
  JList list;
  JLabel lengthLabel;
  JButton playButton;
  private List files;

  /** The thread playing a file, null when none plays. */
  Thread player;

  /**
   * Shows the dialog for Settings.avsList on the event dispatch thread.
   */
  public static void main(String[] args) {
    EventQueue.invokeLater(new SelectListSoundsLauncher());
  }

  public SelectListSoundsDialog(JFrame frame, boolean modal, List files) {
    super(frame, Settings.getLanguage().translate("Sound"), modal);
    this.files = files;
    model = new TimedPlaylistModel(files, true);
    list = new JList(model);
    list.addMouseListener(new SelectListSoundsMouseAdapter(this));
    lengthLabel = new JLabel();
    lengthLabel.setHorizontalAlignment(SwingConstants.RIGHT);

    JPanel eastPanel = new JPanel(new GridLayout(0, 1));
    eastPanel.add(SelectListMusicDialog.button("First", new SelectListSoundsFirstListener(this)));
    eastPanel.add(SelectListMusicDialog.button("Insert", new SelectListSoundsSelectListener(this)));
    eastPanel.add(SelectListMusicDialog.button("Delete", new SelectListSoundsExtraListener(this)));
    eastPanel.add(playButton = SelectListMusicDialog.button("Play", new SelectListSoundsPlayListener(this)));

    JPanel southPanel = new JPanel(new GridLayout(1, 0));
    southPanel.add(lengthLabel);
    southPanel.add(SelectListMusicDialog.button("Cancel", new SelectListSoundsCancelListener(this)));
    southPanel.add(SelectListMusicDialog.button("OK", new SelectListSoundsOkListener(this)));

    getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
    getContentPane().add(eastPanel, BorderLayout.EAST);
    getContentPane().add(southPanel, BorderLayout.SOUTH);
    SelectListMusicDialog.refresh(model, list, lengthLabel);
    pack();
  }

  /** Stops the file that plays, if any. */
  final void stopPlaying() {
    if (player != null)
      player.interrupt();
    player = null;
    playButton.setText(Settings.getLanguage().translate("Play"));
  }

  /**
   * Runs on the player thread: plays the file decoded to 16-bit PCM, until its end or until the
   * thread is interrupted.
   */
  final void play(File file) {
    Thread me = Thread.currentThread();
    try (AudioInputStream in = AudioSystem.getAudioInputStream(file)) {
      AudioFormat base = in.getFormat();
      AudioFormat pcm = new AudioFormat(base.getSampleRate(), 16, base.getChannels(), true, false);
      AudioInputStream pcmIn = AudioSystem.getAudioInputStream(pcm, in);
      SourceDataLine line = AudioSystem.getSourceDataLine(pcm);
      line.open(pcm);
      line.start();
      byte[] buffer = new byte[4096];
      int n;
      while (!me.isInterrupted() && (n = pcmIn.read(buffer)) > 0)
        line.write(buffer, 0, n);
      if (!me.isInterrupted())
        line.drain();
      line.close();
    } catch (Exception e) {
      Log.logger.log(Level.WARNING, "cannot play", e);
    }
    EventQueue.invokeLater(() -> {
      if (player == me)
        stopPlaying();
    });
  }

  /** first button handler: moves the selected file to the top */
  static void firstButtonActionPerformed(SelectListSoundsDialog dialog, ActionEvent evt) {
    int index = dialog.list.getSelectedIndex();
    if (index > 0) {
      for (int i = index; i > 0; i--)
        dialog.model.moveUp(i);
      dialog.list.setSelectedIndex(0);
      SelectListMusicDialog.refresh(dialog.model, dialog.list, dialog.lengthLabel);
    }
  }

  /** select button handler: adds files through a chooser */
  static void selectButtonActionPerformed(SelectListSoundsDialog dialog, ActionEvent evt) {
    SelectListMusicDialog.insertFiles(dialog, dialog.model, dialog.list, dialog.lengthLabel);
  }

  /** play button handler: plays the selected file, or stops the one that plays */
  static void playButtonActionPerformed(SelectListSoundsDialog dialog, ActionEvent evt) {
    if (dialog.player != null) {
      dialog.stopPlaying();
    } else if (dialog.list.getSelectedIndex() >= 0) {
      File file = (File) dialog.files.get(dialog.list.getSelectedIndex());
      dialog.playButton.setText(Settings.getLanguage().translate("Stop"));
      dialog.player = new Thread(() -> dialog.play(file));
      dialog.player.start();
    }
  }

  /** OK button handler: stops playing and hides the dialog, the list keeps the edits */
  static void okButtonActionPerformed(SelectListSoundsDialog dialog, ActionEvent evt) {
    dialog.stopPlaying();
    dialog.setVisible(false);
  }

  /** cancel button handler: stops playing and hides the dialog */
  static void cancelButtonActionPerformed(SelectListSoundsDialog dialog, ActionEvent evt) {
    dialog.stopPlaying();
    dialog.setVisible(false);
  }

  /** extra button handler: removes the selected file */
  static void extraButtonActionPerformed(SelectListSoundsDialog dialog, ActionEvent evt) {
    SelectListMusicDialog.removeSelected(dialog.model, dialog.list, dialog.lengthLabel);
  }
}
