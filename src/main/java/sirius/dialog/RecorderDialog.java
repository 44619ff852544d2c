/*
 * Records mono 16-bit 44.1 kHz audio from an input line into a WAVE file, and lets the user play
 * it back and accept it. The constructor makes sure the file exists, builds the buttons and shows
 * the dialog modally, so it returns only after the dialog is hidden; the caller then reads
 * accepted. The record listener calls startRecording, which opens a TargetDataLine and starts a
 * thread running run(). That thread writes the line to the file until stopRecording stops and
 * closes the line. A Swing Timer calls actionPerformed each second.
 */
package sirius.dialog;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.TargetDataLine;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.CompoundBorder;

import sirius.DialogPlacer;
import sirius.Settings;
import sirius.tools.Log;

/**
 * Implement a simple sound recorder.
 */
public class RecorderDialog extends JDialog implements ActionListener, Runnable
{
  public static void main(String[] args)
  {
    new RecorderDialog("test.wav");
  }

  /**
   * RecorderDialog constructor.
   * 
   * @param fileName
   *            filename
   */
  public RecorderDialog(String fileName)
  {
    this.fileName = fileName;
    // Ticks every 1000 ms into actionPerformed; the record listener starts it, not this
    // constructor.
    elapsedTimer = new Timer(1000, this);
    {
      setTitle("Sound Recorder");
      setSize(250, 200);
    }
    JPanel topPanel;
    Container contentPane;

    topPanel = new JPanel(new GridLayout(0, 1));

    CompoundBorder cb = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5), BorderFactory
        .createRaisedBevelBorder());

    topPanel.setBorder(BorderFactory.createCompoundBorder(cb, BorderFactory.createEmptyBorder(5, 5, 5, 5)));

    // If the file cannot be created, the whole JVM exits with status 1.
    outputFile = createOutputFile();
    if (outputFile == null)
    {
      Log.logger.log(Level.WARNING, "Cannot create file");
      System.exit(1);
    }

    timeLabel = new JLabel("0", SwingConstants.CENTER);
    timeLabel.setFont(new Font("Courier", Font.BOLD, 28));
    // Keeps the default label colour so stopRecording can restore it after the red recording
    // colour.
    idleColor = timeLabel.getForeground();

    topPanel.add(timeLabel);

    contentPane = getContentPane();
    // The content pane uses BorderLayout, so this unconstrained add puts the time label in the
    // center, with record at the south, play at the north and OK at the east.
    contentPane.add(topPanel);

    recordButton = new JButton("RECORD");
    recordButton.setBorder(cb);
    recordButton.addActionListener(new RecorderRecordListener(this));
    contentPane.add(recordButton, BorderLayout.SOUTH);

    playButton = new JButton("PLAY");
    playButton.setBorder(cb);
    playButton.addActionListener(new RecorderPlayListener(this));

    contentPane.add(playButton, BorderLayout.NORTH);
    playButton.setEnabled(false);

    okButton = new JButton("OK");
    okButton.setBorder(cb);
    okButton.addActionListener(new RecorderOkListener(this));
    okButton.setEnabled(false);
    contentPane.add(okButton, BorderLayout.EAST);

    DialogPlacer.place(this, Settings.getMainFrame());
    this.setModal(true);
    this.setVisible(true);
  }

  /**
   * Stops the clip that is playing.
   */
  protected static void stopPlayback()
  {
    // playingClip is set only by playAudio, so this needs an earlier playAudio call. Because the
    // field is static, this stops the clip of whichever instance played last.
    playingClip.stop();

  }

  /**
   * Plays the recorded file.
   */
  protected final void playAudio()
  {
    URL url = null;
    Log.logger.log(Level.INFO, "playstart");

    try
    {
      File f = new File(fileName);

      if (f.canRead())
      {
        url = f.toURL();
      }
    } catch (MalformedURLException e1)
    {
      e1.printStackTrace();
    }

    if (url == null)
    {
      // A missing or unreadable file leaves url null and ends in an unchecked exception.
      throw new RuntimeException("audio " + fileName + " not found");
    }
    playingClip = Applet.newAudioClip(url);

    // play() does not wait for the clip to end, so the next log line marks the call returning, not
    // the end of playback.
    playingClip.play();
    Log.logger.log(Level.INFO, "playend");
  }

  /**
   * Creates the output file if needed.
   * 
   * @return the file, or null if it could not be created
   */
  private File createOutputFile()
  {
    File file = new File(fileName);
    try
    {
      // createNewFile does nothing when the file already exists, so an existing file is returned
      // too. The isFile check decides success, even after an IOException.
      file.createNewFile();
    } catch (IOException e)
    {
      e.printStackTrace();
    }
    if (!file.isFile())
    {
      Log.logger.log(Level.INFO, "File not created: " + file.getName());
      return null;
    } else
    {
      return file;
    }
  }

  /**
   * Opens the input line and starts the recording thread.
   */
  public final void startRecording()
  {
    DataLine.Info info = new DataLine.Info(TargetDataLine.class, audioFormat);

    // When the line is unsupported or unavailable, the record button is disabled; the record
    // listener checks that to learn that no recording started.
    if (!AudioSystem.isLineSupported(info))
    {
      Log.logger.log(Level.INFO, "Line not supported" + info);
      recordButton.setEnabled(false);
      return;
    }

    try
    {
      line = (TargetDataLine) AudioSystem.getLine(info);
      line.open(audioFormat, line.getBufferSize());
    } catch (LineUnavailableException ex)
    {
      Log.logger.log(Level.INFO, "Line not available" + ex);
      recordButton.setEnabled(false);
      return;
    }

    // A non-empty file means an earlier take. The same name is resolved again, and its name shows
    // in the label until the first timer tick replaces it.
    if (outputFile.length() > 0)
    {
      outputFile = createOutputFile();
      timeLabel.setText(outputFile.getName());
    }

    timeLabel.setForeground(recordingColor);
    timeLabel.repaint();

    recordingThread = new Thread(this);
    recordingThread.start();
  }

  /**
   * Stops the recording thread and closes the line.
   */
  public final void stopRecording()
  {
    // Needs a successful startRecording, because line and recordingThread are set there.
    timeLabel.setForeground(idleColor);

    timeLabel.repaint();
    Log.logger.log(Level.INFO, "interrupt");
    recordingThread.interrupt();

    // Stopping and closing the line ends the stream that run() is writing, which lets
    // AudioSystem.write return and the thread finish.
    line.stop();
    line.close();
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Runnable#run()
   */
  public void run()
  {
    audioStream = new AudioInputStream(line);
    line.start();
    try
    {
      AudioSystem.write(audioStream, fileType, outputFile);
      audioStream.close();
    } catch (IOException ioe)
    {
      Log.logger.log(Level.INFO, ioe.toString());
      Log.logger.log(Level.INFO, "ex1");
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * java.awt.event.ActionListener#actionPerformed(java.awt
   * .event.ActionEvent)
   */
  public void actionPerformed(ActionEvent e)
  {
    // Counts timer ticks only while recording; three ticks after a start show "3 s".
    if (recording)
    {
      ++seconds;
      timeLabel.setText(seconds + " s");
    }
  }

  public boolean accepted = false;

  private JLabel timeLabel;

  JButton recordButton;

  JButton playButton;

  JButton okButton;

  private String fileName;

  /**
   * Signed PCM, 44100 frames per second, 16 bits, one channel, 2-byte frames, big-endian: 88200
   * bytes per recorded second.
   */
  private AudioFormat audioFormat = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, 44100.0F, 16, 1, 2, 44100.0F,
      true);

  private TargetDataLine line;

  private Thread recordingThread;

  /**
   * stream read from the line while recording.
   */
  private AudioInputStream audioStream;

  private File outputFile;

  private Color recordingColor = Color.red;

  private Color idleColor;

  Timer elapsedTimer;

  private AudioFileFormat.Type fileType = AudioFileFormat.Type.WAVE;

  /**
   * In play mode, keeps track of which AudioClip is playing.
   */
  private static AudioClip playingClip;

  /**
   * indicator if we are in the recording period.
   */
  boolean recording;

  /**
   * Reset to 0 by the record listener at each start, and advanced once per timer tick.
   */
  int seconds;
}
