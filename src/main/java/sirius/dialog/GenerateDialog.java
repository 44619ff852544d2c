/*
 * Builds a dialog where the user picks a generation mode with radio buttons (only sound, AVS,
 * light user session), a choice number from 1 to 6 for light user session, and some option check
 * boxes, then presses Generate or Cancel. Which modes are enabled is copied from Settings flags
 * when the dialog is constructed. The static generateButtonActionPerformed turns the selection
 * into a numeric mode, asks for the output file with a save chooser and hides the dialog. Callers
 * then read mode, choiceIndex, outputPath, approved and the check box getters.
 */
package sirius.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

import sirius.Settings;
import sirius.gui.AvsFileFilter;
import sirius.tools.Log;

/**
 * Asks the user for the generation mode, the output path and
 * further options.
 */
public class GenerateDialog extends JDialog
{

  public static void main(String[] args)
  {
    // The Settings flags must be set before construction, because the field initializers copy them
    // when the dialog is created; setting them afterwards would not affect this dialog.
    JFrame parent = new JFrame();
    Settings.onlySoundEnabled = true;
    Settings.generateAvsEnabled = true;
    Settings.lightUserSessionEnabled = true;
    (new GenerateDialog(parent)).setVisible(true);
  }

  public GenerateDialog(JFrame owner)
  {
    super(owner);
    initComponents();
  }

  private void initComponents()
  {
    try
    {
      // The radio grid has five rows but gets four components: the three mode buttons and the
      // choice panel.
      getContentPane().add(radioPanel = new JPanel(), "Center");
      GridLayout radioLayout = new GridLayout(5, 1);
      radioLayout.setHgap(5);
      radioLayout.setVgap(5);
      radioLayout.setColumns(1);
      radioLayout.setRows(5);
      radioPanel.setLayout(radioLayout);
      buttonGroup = new ButtonGroup();
      {
        radioPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

        radioPanel.add(onlySoundButton = new JRadioButton());
        onlySoundButton.setText(Settings.getMessages().getText("OnlySound"));
        onlySoundButton.setEnabled(onlySoundEnabled);
        // Disabled modes are left out of the button group. Default selection is AVS whenever it is
        // enabled, otherwise only sound if enabled, and light user session only when both others
        // are disabled; for example, only sound and light user session enabled with AVS disabled
        // selects only sound. If all three are disabled, nothing is selected.
        if (onlySoundEnabled)
        {
          buttonGroup.add(onlySoundButton);
          if (!generateAvsEnabled) // select only sound when AVS generation is not available
          {
            onlySoundButton.setSelected(true);
          }
        }

        radioPanel.add(generateAvsButton = new JRadioButton());
        generateAvsButton.setText(Settings.getMessages().getText("GenerateAVS"));
        if (generateAvsEnabled)
        {
          buttonGroup.add(generateAvsButton);
          generateAvsButton.setSelected(true);
        }
        generateAvsButton.setEnabled(generateAvsEnabled);

        radioPanel.add(lightUserSessionButton = new JRadioButton());
        lightUserSessionButton.setText(Settings.getMessages().getText("LightUserSession"));
        // Light user session and AVS each get a mode listener, but only sound gets none, so
        // clicking only sound fires no mode listener.
        lightUserSessionButton.addActionListener(new GenerateDialogModeListener(this));
        lightUserSessionButton.setEnabled(lightUserSessionEnabled);
        if (lightUserSessionEnabled)
        {
          buttonGroup.add(lightUserSessionButton);
          if (!onlySoundEnabled && !generateAvsEnabled) // if light session is the only posibility
          {
            lightUserSessionButton.setSelected(true);
          }
        }
      }

      generateAvsButton.addActionListener(new GenerateDialogModeListener(this));

      radioPanel.add(choicePanel = new JPanel());
      {
        choicePanel.setBorder(new LineBorder(new java.awt.Color(0, 0, 0), 1, false));
        // Hidden at start even when light user session is preselected; it appears only once
        // updateChoiceVisibility runs with that button selected.
        choicePanel.setEnabled(false);
        choicePanel.setVisible(false);

        choicePanel.add(choiceLabel = new JLabel());

        choiceLabel.setText(Settings.getMessages().getText("ChoiceNumber"));

        // Six entries, "1" to "6". The combo index is zero-based, so index 0 is the label "1".
        String[] choices = new String[6];
        for (int i = 0; i < choices.length; i++)
        {
          choices[i] = "" + (i + 1);
        }
        DefaultComboBoxModel choiceComboModel = new DefaultComboBoxModel(choices);

        choicePanel.add(choiceCombo = new JComboBox());
        choiceCombo.setModel(choiceComboModel);
      }

      {
        getContentPane().add(southPanel = new JPanel(), BorderLayout.SOUTH);

        southPanel.setLayout(new BorderLayout());
        {
          southPanel.add(optionsPanel = new JPanel(), BorderLayout.CENTER);

          optionsPanel.setPreferredSize(new java.awt.Dimension(392, 81));
          optionsPanel.setMinimumSize(new java.awt.Dimension(100, 10));
          // Created with 4 rows, but setRows(5) overrides that, giving one row to each of the five
          // components added below.
          GridLayout optionsLayout = new GridLayout(4, 1);
          optionsLayout.setHgap(6);
          optionsLayout.setVgap(6);
          optionsLayout.setColumns(1);
          optionsLayout.setRows(5);
          optionsPanel.setLayout(optionsLayout);

          optionsPanel.add(insertBackgroundBox = new JCheckBox());
          insertBackgroundBox.setText(Settings.getMessages().getText("insertBackground"));

          sliderPanel = new JPanel(new BorderLayout());
          stimSoundLabel = new JLabel("Stim.sound");
          backgroundSoundLabel = new JLabel("Background sound");

          backgroundSlider = new JSlider();
          backgroundSlider.setSize(100, 15);
          backgroundSlider.setMaximumSize(new Dimension(92, 11));
          backgroundSlider.setPreferredSize(new Dimension(92, 11));
          sliderPanel.add(stimSoundLabel, BorderLayout.EAST);
          sliderPanel.add(backgroundSoundLabel, BorderLayout.WEST);
          sliderPanel.add(backgroundSlider, BorderLayout.CENTER);
          optionsPanel.add(sliderPanel);

          optionsPanel.add(recordCommentBox = new JCheckBox());
          recordCommentBox.setText(Settings.getMessages().getText("recordComment"));

          optionsPanel.add(insertRgbTableBox = new JCheckBox());
          insertRgbTableBox.setText(Settings.getMessages().getText("insertRGBTable"));
          // The RGB table and no-shut-down boxes can be changed only when AVS generation is
          // enabled; the RGB box affects the mode only when AVS is selected.
          insertRgbTableBox.setEnabled(generateAvsEnabled);

          optionsPanel.add(noShutDownMp3Box = new JCheckBox());
          noShutDownMp3Box.setText(Settings.getMessages().getText("NoShutDownMp3"));
          noShutDownMp3Box.setEnabled(generateAvsEnabled);
        }
        {
          southPanel.add(buttonPanel = new JPanel(), BorderLayout.SOUTH);

          buttonPanel.setPreferredSize(new java.awt.Dimension(392, 48));

          buttonPanel.add(generateButton = new JButton());
          generateButton.setText(Settings.getMessages().getText("Generate"));
          generateButton.addActionListener(new GenerateDialogActionListener(this));

          buttonPanel.add(cancelButton = new JButton());
          cancelButton.setText(Settings.getMessages().getText("Cancel"));
          cancelButton.addActionListener(new GenerateDialogCloseListener(this));
        }
      }
      this.setSize(450, 222);
    } catch (Exception e)
    {
      // Any exception during construction is only printed, which can leave the dialog partly
      // built.
      e.printStackTrace();
    }
  }

  /**
   * Shows the choice panel only while light user session is
   * selected.
   */
  protected final void updateChoiceVisibility()
  {
    if (lightUserSessionButton.isSelected())
    {
      choicePanel.setVisible(true);
    } else
    {
      choicePanel.setVisible(false);
    }
  }

  /**
   * @return Returns the mode.
   */
  public final int getMode()
  {
    // Meaningful only once approved is true: mode defaults to 0, the same code as light user
    // session, and only generateButtonActionPerformed sets it.
    return mode;
  }

  /**
   * @return Returns the choiceIndex.
   */
  public final int getChoiceIndex()
  {
    // Set only when light user session was selected at Generate; for other modes it keeps its
    // previous value, which starts at 0.
    return choiceIndex;
  }

  /**
   * This method is use to get the path to which the generated
   * files will be stored.
   * 
   * @return Returns the path.
   */
  public final String getOutputPath()
  {
    // Null until a file has been approved in the save chooser.
    return outputPath;
  }

  /**
   * @return Returns true if the record comment box is
   *         selected.
   */
  public final boolean isRecordComment()
  {
    return recordCommentBox.isSelected();
  }

  /**
   * @return Returns the insertBack.
   */
  public final boolean isInsertBackground()
  {
    return insertBackgroundBox.isSelected();
  }

  /**
   * @return Returns the noShutDownMp3.
   */
  public final boolean isNoShutDownMp3()
  {
    return noShutDownMp3Box.isSelected();
  }

  /**
   * Clear the recordCommentBox
   * 
   * @param b
   *            unused
   */
  public final void clearRecordComment(boolean b)
  {
    // The argument is ignored; the box is always cleared.
    recordCommentBox.setSelected(false);
  }

  /**
   * Stores the chosen mode, asks for the output path and closes
   * the dialog.
   */
  static void generateButtonActionPerformed(GenerateDialog dialog, ActionEvent event)
  {
    // mode: 0 light user session, 1 AVS, 2 only sound, 3 AVS with RGB table
    if (dialog.lightUserSessionButton.isSelected())
    {
      // Light user session is checked first and is the only mode that stores the combo index.
      dialog.mode = 0;
      dialog.choiceIndex = dialog.choiceCombo.getSelectedIndex();
    } else if (dialog.generateAvsButton.isSelected() && dialog.insertRgbTableBox.isSelected())
    {
      // The AVS-with-table case must be tested before plain AVS, or an AVS selection with the RGB
      // box ticked would fall into mode 1. If no button is selected, no branch runs and mode keeps
      // its previous value.
      dialog.mode = 3;
    } else if (dialog.generateAvsButton.isSelected())
    {
      dialog.mode = 1;
    } else if (dialog.onlySoundButton.isSelected())
    {
      dialog.mode = 2;
    }
    JFileChooser chooser = new JFileChooser(Settings.lastDirectory);
    chooser.setFileFilter(new AvsFileFilter());
    String fileName = Settings.getFileName();
    // Presets the chooser name without the extension: "show.avs" becomes "show". indexOf finds the
    // first ".avs", so "a.avs.avs" becomes "a".
    if (fileName.endsWith(".avs"))
    {
      fileName = fileName.substring(0, fileName.indexOf(".avs"));
    }
    chooser.setSelectedFile(new File(fileName));
    // On cancel, outputPath, approved and lastDirectory stay unchanged, but mode and choiceIndex
    // have already been updated above.
    if (chooser.showSaveDialog(dialog) == JFileChooser.APPROVE_OPTION)
    {
      dialog.outputPath = chooser.getSelectedFile().getAbsolutePath();
      Settings.lastDirectory = chooser.getSelectedFile().getParent();
      Log.logger.log(Level.INFO, dialog.outputPath);
      dialog.approved = true;
    }
    // The dialog is hidden whether or not a file was approved; callers tell the two outcomes apart
    // through approved.
    dialog.setVisible(false);
  }

  /**
   * Package-private so the static handler and the listeners in this package can read the selection
   * directly.
   */
  JRadioButton onlySoundButton;

  JRadioButton generateAvsButton;

  /**
   * Copied from Settings at construction; later changes to Settings do not affect this dialog.
   */
  private boolean onlySoundEnabled = Settings.onlySoundEnabled;

  private boolean generateAvsEnabled = Settings.generateAvsEnabled;

  private JPanel southPanel;

  private ButtonGroup buttonGroup;

  JRadioButton lightUserSessionButton;

  JCheckBox insertRgbTableBox;

  JComboBox choiceCombo;

  private JCheckBox noShutDownMp3Box;

  private JLabel choiceLabel;

  private JPanel choicePanel;

  private JPanel radioPanel;

  private JCheckBox insertBackgroundBox;

  private JCheckBox recordCommentBox;

  private JButton generateButton;

  private JButton cancelButton;

  private JPanel buttonPanel;

  private JPanel optionsPanel;

  private JLabel stimSoundLabel;

  private JLabel backgroundSoundLabel;

  private JSlider backgroundSlider;

  private JPanel sliderPanel;

  private boolean lightUserSessionEnabled = Settings.lightUserSessionEnabled;

  String outputPath; // filename

  /**
   * Are we generating AVS, LUS or "Only sound"
   */
  int mode;

  /**
   * meant to select choice N for LUS output generation
   */
  int choiceIndex;

  /**
   * False until Generate is pressed and a file is approved; nothing here resets it.
   */
  public boolean approved;
}
