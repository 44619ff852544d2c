/*
 * Builds the Play dialog as a modal or modeless JDialog: a title row, a centre column of level
 * rows, file list, glasses controls and info text, and a row of buttons. The constructor registers
 * one listener per component that hands the Swing event straight to the matching InterfacePlay
 * method, so the dialog keeps no playback state of its own. Callers read and set the public
 * component fields to show and change that state.
 */
package netbeans.sirius.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;

import sirius.Settings;

/**
 * The play dialog: what to play (light, sound, music) and how loud, the glasses (polarity,
 * colours, search and test), the program's time and info. Every component calls its
 * InterfacePlay method.
 */
public class Play extends JDialog {

	public JLabel jLabelAVSName = new JLabel();
	public JLabel jLabelTime = new JLabel();
	public JCheckBox jCheckBoxLight = new JCheckBox();
	public JCheckBox jCheckBoxSound = new JCheckBox();
	public JCheckBox jCheckBoxMusic = new JCheckBox();
	public JLabel jLabelLight = new JLabel();
	public JLabel jLabelVolume = new JLabel();
	public JLabel jLabelMusic = new JLabel();
	/**
	 * Each slider spans 0 to 100; the initial values are light 40, volume 50 and music volume 50.
	 */
	public JSlider jSliderLight = new JSlider(0, 100, 40);
	public JSlider jSliderVolume = new JSlider(0, 100, 50);
	public JSlider jSliderMusicVolume = new JSlider(0, 100, 50);
	public JList jListFiles = new JList();
	/**
	 * Captions are looked up through the translator when the fields are initialised, before the
	 * constructor body runs.
	 */
	public JRadioButton jRadioButtonPolarityCA = new JRadioButton(Settings.getTranslator().translate("CommonAnode"));
	public JRadioButton jRadioButtonPolarityCC = new JRadioButton(Settings.getTranslator().translate("CommonCathode"));
	public JRadioButton jRadioButtonRGB = new JRadioButton(Settings.getTranslator().translate("RGB"));
	/**
	 * Vertical bars with a range of 0 to 100; clicks on them reach the handler through the mouse
	 * listeners added below.
	 */
	public JProgressBar jProgressBarRed = new JProgressBar(JProgressBar.VERTICAL, 0, 100);
	public JProgressBar jProgressBarGreen = new JProgressBar(JProgressBar.VERTICAL, 0, 100);
	public JProgressBar jProgressBarBlue2 = new JProgressBar(JProgressBar.VERTICAL, 0, 100);
	public JLabel jLabelInfoGlasses = new JLabel();
	public JLabel jLabelDescribeGlasses = new JLabel();
	public JButton jButtonTestLight = new JButton(Settings.getTranslator().translate("TestLight"));
	public JButton jButtonSearchGlasses = new JButton(Settings.getTranslator().translate("SearchGlasses"));
	public JTextArea jTextAreaInfo = new JTextArea(5, 30);
	public JButton jButtonPlay = new JButton(Settings.getTranslator().translate("Play"));
	public JButton jButtonPause = new JButton(Settings.getTranslator().translate("Pause"));
	public JButton jButtonStop = new JButton(Settings.getTranslator().translate("Stop"));
	public JButton jButtonHelp = new JButton(Settings.getTranslator().translate("Help"));
	public JButton jButtonExit = new JButton(Settings.getTranslator().translate("Exit"));

	/**
	 * Builds the form and wires it to the handler; closing the window is the same as Exit.
	 */
	public Play(Frame parent, boolean modal, final InterfacePlay handler) {
		// The dialog's title uses the same translated key as the Play button.
		super(parent, Settings.getTranslator().translate("Play"), modal);

		// Zero rows with three columns lets GridLayout add rows as needed, so each group of three
		// added below forms one row: check box, label, slider.
		JPanel levels = new JPanel(new GridLayout(0, 3));
		levels.add(jCheckBoxLight); levels.add(jLabelLight); levels.add(jSliderLight);
		levels.add(jCheckBoxSound); levels.add(jLabelVolume); levels.add(jSliderVolume);
		levels.add(jCheckBoxMusic); levels.add(jLabelMusic); levels.add(jSliderMusicVolume);

		// The group lets only one of the three polarity buttons be selected at a time.
		ButtonGroup polarity = new ButtonGroup();
		JPanel glasses = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JProgressBar[] bars = {jProgressBarRed, jProgressBarGreen, jProgressBarBlue2};
		Color[] colors = {Color.RED, Color.GREEN, Color.BLUE};
		// Index i pairs each bar with its colour, red, green and blue in that order; the 16 by 80
		// preferred size keeps the bars narrow in the flow layout.
		for (int i = 0; i < 3; i++) {
			bars[i].setForeground(colors[i]);
			bars[i].setPreferredSize(new Dimension(16, 80));
			glasses.add(bars[i]);
		}
		for (JRadioButton b : new JRadioButton[] {jRadioButtonPolarityCA, jRadioButtonPolarityCC, jRadioButtonRGB}) {
			polarity.add(b);
			glasses.add(b);
			// A ChangeListener on a button fires on any model change, such as arming, pressing or
			// rollover, so changePolarity can run several times per click and for buttons that did
			// not become selected.
			b.addChangeListener(e -> handler.changePolarity(e));
		}
		glasses.add(jButtonSearchGlasses);
		glasses.add(jButtonTestLight);

		JPanel center = new JPanel();
		// The vertical box stacks the centre parts in the order they are added.
		center.setLayout(new BoxLayout(center, BoxLayout.Y_AXIS));
		center.add(levels);
		center.add(new JScrollPane(jListFiles));
		center.add(glasses);
		center.add(jLabelInfoGlasses);
		center.add(jLabelDescribeGlasses);
		center.add(new JScrollPane(jTextAreaInfo));

		JPanel top = new JPanel(new GridLayout(1, 2));
		top.add(jLabelAVSName);
		top.add(jLabelTime);
		JPanel buttons = new JPanel();
		for (JButton b : new JButton[] {jButtonPlay, jButtonPause, jButtonStop, jButtonHelp, jButtonExit}) {
			buttons.add(b);
		}
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// The info area is read-only for the user; code can still set its text.
		jTextAreaInfo.setEditable(false);

		// Check boxes also report rollover and press changes, so these handlers may run while the
		// selection stays the same.
		jCheckBoxLight.addChangeListener(e -> handler.changeLightState(e));
		jCheckBoxSound.addChangeListener(e -> handler.changeSoundState(e));
		jCheckBoxMusic.addChangeListener(e -> handler.changeMusicState(e));
		// Sliders fire repeatedly while the knob is dragged, not only when it is released.
		jSliderLight.addChangeListener(e -> handler.changeLightIntensityState(e));
		jSliderVolume.addChangeListener(e -> handler.changeVolumeState(e));
		jSliderMusicVolume.addChangeListener(e -> handler.changeMusicVolumeState(e));
		jButtonPlay.addActionListener(e -> handler.play(e));
		jButtonPause.addActionListener(e -> handler.pause(e));
		jButtonStop.addActionListener(e -> handler.stop(e));
		jButtonHelp.addActionListener(e -> handler.help(e));
		jButtonExit.addActionListener(e -> handler.exit(e));
		jButtonTestLight.addActionListener(e -> handler.testLight(e));
		jButtonSearchGlasses.addActionListener(e -> handler.searchGlasses(e));
		// Progress bars have no action events, so clicks are caught with a mouse adapter; the
		// MouseEvent lets the handler read where the bar was clicked.
		jProgressBarRed.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) { handler.redBarProgressClick(e); }
		});
		jProgressBarGreen.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) { handler.greenBarProgressClick(e); }
		});
		jProgressBarBlue2.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) { handler.blueBarProgressClick(e); }
		});
		// Swing does not close the window; the listener below hands the close to exit instead,
		// passing a null event, so exit has to accept null.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { handler.exit(null); }
		});
		// Sizes the dialog to the preferred sizes of its parts.
		pack();
	}
}
