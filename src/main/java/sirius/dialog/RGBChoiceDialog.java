/*
 * Builds a modal dialog with a label and a PinkMousePanel above a row of Cancel and OK buttons.
 * Both buttons only hide the dialog through the static close methods, and neither stores a result.
 * A caller that shows the dialog gets control back once it is hidden, without learning which
 * button was pressed.
 */
package sirius.dialog;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import sirius.Settings;
import sirius.dialog.components.PinkMousePanel;

/**
 * This provides a {@link JDialog} for choosing one of
 * several RGB tables.
 */
public class RGBChoiceDialog extends JDialog
{
  /**
   * Shows the dialog for testing.
   */
  public static void main(String args[])
  {
    // Queues the launcher on the AWT event dispatch thread, so the dialog is built and shown
    // there.
    java.awt.EventQueue.invokeLater(new RGBChoiceDialogLauncher());
  }

  /**
   * Creates new form RGBChoiceDialog
   * 
   * @param parent
   *            the parent !!!
   * @param modal
   *            ignored, the dialog is always modal
   */
  public RGBChoiceDialog(Frame parent, boolean modal)
  {
    // The modal flag is always true, so setVisible(true) blocks the caller until the dialog is
    // hidden.
    super(parent, true); // modal
    topPanel = new JPanel();
    repeatedBox = new JCheckBox();
    textLabel = new JLabel();
    buttonPanel = new JPanel();

    cancelButton = new JButton();
    okButton = new JButton();

    choicePanel = new PinkMousePanel();
    // The window close box disposes the dialog, while Cancel and OK only hide it.
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    repeatedBox.setText(Settings.getMessages().getText("Repeated"));
    repeatedBox.addActionListener(new RGBChoiceDialogNoOpListener(this));

    textLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    textLabel.setText("textik");
    topPanel.add(textLabel);
    topPanel.add(choicePanel);

    buttonPanel.setBorder(BorderFactory.createEtchedBorder());
    // A default GridLayout puts the buttons in a single row of equal-width cells.
    buttonPanel.setLayout(new GridLayout());
    cancelButton.setText(Settings.getMessages().getText("Cancel"));
    cancelButton.addActionListener(new RGBChoiceDialogCancelListener(this));

    buttonPanel.add(cancelButton);
    okButton.setText(Settings.getMessages().getText("OK"));
    okButton.addActionListener(new RGBChoiceDialogOkListener(this));

    buttonPanel.add(okButton);

    GroupLayout layout = new GroupLayout(getContentPane());
    getContentPane().setLayout(layout);

    // Horizontally both panels stretch to the dialog width, and the button panel prefers 302
    // pixels. Vertically the top panel keeps its preferred height, and the button panel takes any
    // extra height below a related gap.
    layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(topPanel,
        GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addComponent(buttonPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 302, Short.MAX_VALUE));
    layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
        layout.createSequentialGroup().addComponent(topPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
            GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(
            buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    pack();
  }

  /**
   * Hides the dialog after cancel.
   */
  static void closeOnCancel(RGBChoiceDialog dialog, ActionEvent event)
  {
    dialog.setVisible(false);
  }

  /**
   * Hides the dialog after OK.
   */
  static void closeOnOk(RGBChoiceDialog dialog, ActionEvent event)
  {
    // Same as closeOnCancel; the event argument is not read.
    dialog.setVisible(false);
  }

  private PinkMousePanel choicePanel;

  private JButton okButton;

  private JButton cancelButton;

  private JCheckBox repeatedBox;

  private JLabel textLabel;

  private JPanel topPanel;

  private JPanel buttonPanel;
}
