/*
 * Lets the user edit a time-based program shown as one JFreeChart chart with three stacked
 * subplots that share a time axis: frequency (series 0), light (series 1) and sound (series 2).
 * createChart builds the subplots from the DataXY model, and must run before anything that touches
 * chart or plots. The mouse handlers turn pointer pixels into time and value. mouseMoved records
 * the subplot under the pointer and highlights the nearest point, which click and drag then write
 * through data.setPoint. getMenuItems and handleAction work as a pair that deletes points or
 * changes light and sound intervals, and refreshMarkers redraws those intervals. owner, chartPanel
 * and chartView are never assigned in this class, so the caller must set them before any event or
 * dialog method runs.
 */
package sirius.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYDrawableAnnotation;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;

import sirius.DataXY;
import sirius.DialogPlacer;
import sirius.JChartAVSEdit;
import sirius.Settings;
import sirius.biofeedback.BfDataXY;
import sirius.dialog.GenerateDialog;
import sirius.dialog.ProgressDialog;
import sirius.dialog.SoundDialog;
import sirius.graph.Graph;
import sirius.tools.Log;

import sound.PlayControl;
import sound.QSound;

/**
 * Panel s grafem.
 */
public class JXYPlotPanel extends JPanel implements MouseListener,
                                                    MouseMotionListener,
                                                    ChartMouseListener {
	
    /**
     * Indices 0 and 1 match the type codes stored for series 1, which refreshMarkers turns into
     * labels. handleAction compares menu text against every entry and passes the matching index to
     * data.setVoice. The menu itself offers only the first two.
     */
    private String[] voiceNames = {"Synchro", "Asynchro", "Binaural"};

    // Barvy
    private static final Color synchroColor;
    private static final Color asynchroColor;
    private static final Color backgroundColor;

    static {
        // Alphas of 128 and 198 out of 255 keep the interval bands translucent so the plotted line
        // stays visible. backgroundColor is the fallback for light type codes other than 0 and 1.
        synchroColor = new Color(217, 43, 156, 128);
        asynchroColor = new Color(217, 243, 52, 198);
        backgroundColor = Color.WHITE;
    }

    // Data do grafu
    private DataXY data = new DataXY();

    // Pozice pro nabídku
    private double savedX;
    private double savedY;
    /**
     * Only getMenuItems(false) writes these fields, copying them from the annotation, and only
     * handleAction("Delete") reads them. A delete therefore acts on the point that was highlighted
     * when the menu was built, even if the pointer has moved since.
     */
    private int savedSeries;
    private int savedItem;

    /**
     * Used for repaint, translation and as the parent of every dialog. It is never assigned here,
     * so it must be set before mouse events or generateSound.
     */
    public JChartAVSEdit owner;

    /**
     * Created on the first playSound call and reused after that.
     */
    public PlayControl playControl = null;

    // Série
    private XYPlot[] plots = new XYPlot[3];
    
    // Graf
    private JFreeChart chart;
    /**
     * Both fields are read by all mouse handlers. The series index is found by comparing subplots
     * of chartView's plot with entries of plots, so chartView is expected to show the chart that
     * createChart returns.
     */
    public ChartPanel chartPanel;
    public JFreeChart chartView;
    
	/**
	 * Shared by mouseMoved and mouseDragged to drop repeated events at the same pixel. Each event
	 * is compared to the last one of either kind.
	 */
	private double lastMouseX;
	private double lastMouseY;
	
	/**
	 * Cleared while mouseClicked works and restored at each of its exits, so a click arriving
	 * during that handling is ignored.
	 */
	private boolean mouseEnabled;
    
	/**
	 * Set only by highlightNearestPoint. It is -1 when no point is within 10 Java2D units. Swing
	 * sends mouseDragged instead of mouseMoved while a button is held, so this index stays fixed
	 * for the whole drag.
	 */
	private int highlightedItem; // Nejblizsi bod

    /**
     * annotationX and annotationY hold the pointer's Java2D position, not the point's data
     * coordinates.
     */
    private boolean annotationActive;
    private int annotationSeries;
    private int annotationItem;
    private double annotationY;
    private double annotationX;

    /**
     * Index of the subplot last under the pointer, set by mouseMoved. It falls back to 0
     * (frequency) when no plot matches.
     */
    private int selectedSeries;
    private double cursorTime; // cas pod ukazatelem
    private double cursorValue; // hodnota pod ukazatelem

	/** Vrati v menu pozadovane polozky - meni se podle toho, v jake casti obrazku je kurzor. */
    public final Vector getMenuItems(boolean withSettings) {
        // With withSettings true the labels are translated for display. With false they are the
        // raw keys that handleAction matches, and this call also snapshots the annotation.
        // Example: pointer on a highlighted light point with withSettings false gives ["Delete",
        // "Synchro", "Asynchro"].
        Vector menu = new Vector();

        // Pokud je kurzor v anotaci, bude volba na smazani
        if (annotationActive) {	
        	// The translated path leaves the saved fields untouched, so a Delete must come from a
        	// menu built with withSettings false.
        	if (withSettings) 
        		menu.add(Settings.getTranslator().translate("Delete"));
	        else {
	            savedX = annotationX;
	            savedY = annotationY;
	            savedSeries = annotationSeries;
	            savedItem = annotationItem;
	            menu.add("Delete");
        	}
        }

        
        // Frequency (0) adds nothing, so over that subplot with no highlighted point the menu is
        // empty. "set" for sound is handled in handleAction's non-Delete branch.
        switch (selectedSeries) {
        case 1: {
        	if (withSettings) {
            	menu.add(Settings.getTranslator().translate(voiceNames[0]));
            	menu.add(Settings.getTranslator().translate(voiceNames[1]));
	        }	
	        else {
	            menu.add(voiceNames[0]);
	            menu.add(voiceNames[1]);
	        }
        	break;
        }
        case 2: {
        	if (withSettings) 
        		menu.add(Settings.getTranslator().translate("set"));
	        else 
	            menu.add("set");
        	break;
        }

        }

        return menu;
    }

    /**
     * Obnovuje markery reprezentujici intervaly dane serie.
     */
    private void refreshMarkers(int iSeries) {
        // The frequency series has no interval bands. plots must already be filled by createChart,
        // or the next line throws.
        if(iSeries == 0) return;
        plots[iSeries].clearDomainMarkers();
        // Each pair of neighbouring times forms one band coloured by the first point's type, so n
        // points give n-1 bands and fewer than 2 give none. Example: times {0, 60, 120} with types
        // {0, 1, x} give a Synchro band 0–60 and an Asynchro band 60–120, and x is never drawn.
        for (int i = 0; i < data.counts[iSeries]-1; i++) {
            IntervalMarker m = new IntervalMarker(data.times[iSeries][i], data.times[iSeries][i+1]);
            Color color = backgroundColor;
            String label = "Default";
            int k = data.types[iSeries][i];
            m.setLabelFont(new java.awt.Font("SansSerif", java.awt.Font.ITALIC, 11));
            m.setLabelAnchor(RectangleAnchor.TOP);
            m.setLabelTextAnchor(TextAnchor.TOP_CENTER);
            switch (iSeries) {
            case 1:  {               
                // Any other light type keeps the "Default" label and the white fallback colour.
                switch (k) {
                case 0: { label = voiceNames[0]; color = synchroColor; break;}
                case 1: { label = voiceNames[1]; color = asynchroColor; break;}
                }
                break;
            }
            case 2: {
                // Sound bands take their label from QSound.getName for the stored code, and all of
                // them share one colour.
                label = QSound.getName(k);
                color = synchroColor;
                break;
            }
            }
            m.setPaint(color);
            m.setLabel(label);
            // Bands go on the background layer so the series line is drawn over them.
            plots[iSeries].addDomainMarker(m, Layer.BACKGROUND);
        }
    }

    /**
     * Vybere bod do annotace, pokud navic bod zasazil.
     * @param screenDataArea Obdelnik odpovidajici Java2DRectangle.
     */
    private void highlightNearestPoint(Point2D point, Rectangle2D screenDataArea, int iSeries) {
        // Every item is projected into Java2D space and measured against the pointer. Nearness is
        // therefore judged in drawing units, whatever the axis scales. A distance of -1 marks
        // "nothing seen yet".
        int nearestIndex = -1;
        ValueAxis horizontalAxis = plots[iSeries].getDomainAxis();
        RectangleEdge horizontalEdge = plots[iSeries].getDomainAxisEdge();
        ValueAxis verticalAxis = plots[iSeries].getRangeAxis();
        RectangleEdge verticalEdge = plots[iSeries].getRangeAxisEdge();
        double distance = -1;
        double selectedX = 0;
        double selectedY = 0;
        for (int i = 0; i < data.series[iSeries].getItems().size(); i++) {
            XYDataItem item = (XYDataItem)data.series[iSeries].getItems().get(i);
            double itemVertical = verticalAxis.valueToJava2D(item.getY().doubleValue(), screenDataArea, verticalEdge);
            double itemHorizontal = horizontalAxis.valueToJava2D(item.getX().doubleValue(), screenDataArea, horizontalEdge);
            double itemDistance = point.distance(itemHorizontal, itemVertical);
            // The comparison is strict, so on a tie the earlier item wins.
            if (itemDistance < distance || distance == -1) {
                nearestIndex = i;
                distance = itemDistance;
                selectedX = item.getX().doubleValue();
                selectedY = item.getY().doubleValue();
            }
        }
        // A point counts as hit only within 10 Java2D units of the pointer, so never on an empty
        // series. The red 10x10 box is then drawn at the item's data coordinates, not at the
        // pointer.
        if (distance < 10 && nearestIndex >= 0) {
            annotationActive = true;
            annotationX = point.getX();
            annotationY = point.getY();
            annotationSeries = iSeries;
            annotationItem = nearestIndex;
            // Clearing first leaves at most one box on this subplot. The loop after the if/else
            // clears the other subplots, so at most one box shows on the whole chart.
            plots[iSeries].clearAnnotations();
            PointDrawer annotationDrawer = new PointDrawer(Color.red, new BasicStroke(1f), null);
            XYDrawableAnnotation annotation = new XYDrawableAnnotation(selectedX, selectedY, 10, 10, annotationDrawer);
            plots[iSeries].addAnnotation(annotation);
            owner.repaint();
        } else {
            annotationActive = false;
            plots[iSeries].clearAnnotations();
            owner.repaint();
            // Forcing -1 makes highlightedItem report "no hit" even when the scan found a nearest
            // item that was too far away.
            nearestIndex = -1;
        }
        for (int i = 0; i < plots.length; i++) {
            if (i != iSeries) plots[i].clearAnnotations();
        }
        highlightedItem = nearestIndex;
    }

    /**
     * Nacti data ze souboru.
     *
     * @param file nazev souboru
     * @return retezec vraceny pri nacitani
     */
    public final String loadData(File file) {
        // Returns whatever data.load reports and uses the file name as the chart title, so
        // createChart must have run.
        String path = data.load(file);
        chart.setTitle(file.getName());
        return path;
    }

    /**
     * Uloz data jako relaci (.ses).
     *
     * @param file soubor
     */
    public final void saveSession(File file) {
        // ".ses" is always appended: "plan" is saved as "plan.ses", and "plan.ses" as
        // "plan.ses.ses".
        BfDataXY temp = new BfDataXY(data);
        temp.save(file.getPath() + ".ses");
    }

    /**
     * Nacti data ze sirius formatu.
     *
     * @param file nazev souboru
     */
    public final void loadSession(File file) {
        // A session brings in new interval data, so both banded series are redrawn.
        data.loadSession(file);
        refreshMarkers(1);
        refreshMarkers(2);
        chart.setTitle(file.getName());
    }

    /** Aplikuj vlastnosti kanalu na data. */
    public final void applySettings(Graph g) {
        // The title becomes the translated "Show" instead of a file name.
        data.apply(g);
        chart.setTitle(Settings.getTranslator().translate("Show"));
    }

    /** Zpracovani akci s grafem. */
    public final void handleAction(String value) {
        // Delete uses the point saved by getMenuItems(false), not the current pointer, and marks
        // the settings unsaved.
        if (value.equals("Delete")) {
        	// Smazej bod
        	int index = savedItem;
            DataXY target = data;
            int chartIndex = savedSeries;
            Settings.setSaved(false);
            // The chart series is emptied whether or not the arrays change, and target.refresh()
            // then runs on the updated arrays.
            target.series[chartIndex].clear();
            // A point is removed only when the series has more than 2 points and the point is
            // neither first nor last, so the ends stay fixed and a series never drops below 2.
            // Example: count 4, index 1: entries 2 and 3 shift to 1 and 2, and count becomes 3.
            // With index 0 or 3 nothing is removed.
            if (target.counts[chartIndex] > 2) {
                if (index > 0 && index + 1 < target.counts[chartIndex]) {
                    for (int i = index + 1; i < target.counts[chartIndex]; i++) {
                        target.values[chartIndex][i - 1] = target.values[chartIndex][i];
                        target.times[chartIndex][i - 1] = target.times[chartIndex][i];
                        target.types[chartIndex][i - 1] = target.types[chartIndex][i];
                    }
                    target.counts[chartIndex]--;
                }
            }
            target.refresh();
            refreshMarkers(chartIndex);
        } else {
        	// Other actions use the current selectedSeries and the cursorTime from the last mouse
        	// event, not the saved annotation.
        	switch (selectedSeries) {
	        case 0: {
	        	// Musi byt vybrana jedna z serii, ktere se muzou upravovat
	        	return;
	        }
	        case 1: {
        		// Each voice name that matches the raw key sets that voice index at cursorTime.
        		for (int i=0; i<voiceNames.length; i++) {
        			if (voiceNames[i].equals(value)) {
	        		 	data.setVoice(cursorTime, i);
	        		}
        		}
            	refreshMarkers(1);
	            break;
	        }
	        case 2: {
	        	int sourceId;
	        	// A result above -1 means a sound was found at cursorTime. The modal dialog blocks
	        	// until it closes, and the choice is stored only if confirmed. With no match,
	        	// sound code 0 is written there without asking.
	        	sourceId = data.findSound(this.selectedSeries, cursorTime);
	            if (sourceId > -1) {
                	SoundDialog soundDialog = new SoundDialog(owner, sourceId);
                	DialogPlacer.place(soundDialog, owner);
                    soundDialog.setModal(true);
                    soundDialog.setVisible(true);
                    if (soundDialog.confirmed) {
                        data.setSound(cursorTime, soundDialog.sound.getIndex());
                    }
	            }
	            else {
	            	Log.logger.log(Level.INFO, "I_SOUND k<=0");
	            	data.setSound(cursorTime, 0);
	            }
                Log.logger.log(Level.INFO, "dialog");
        		refreshMarkers(2);
                break;
	        }
	        }
        }
    }
	
    /** Konstruktor grafu. */
	public JXYPlotPanel() {
		
		// Only resets the interaction state. No chart exists until createChart is called.
		lastMouseX = 0; lastMouseY = 0; mouseEnabled = true;
	    highlightedItem = -1;
	    annotationActive = false;
	    selectedSeries = 0;
	    cursorTime = 0;
	    cursorValue = 0;
	}
	
    /**
     * Generovani do mp3 podle generovaciho dialogu, zobrazi dialog s prubehem.
     */
    public final void generateSound() {
        // Runs in this order: generate dialog, output name, overwrite check, optional spoken
        // comment, then data.generate. Leaving the dialog without approval or without a path ends
        // it silently.
        String filename;
        GenerateDialog generateDialog = new GenerateDialog(owner);
        DialogPlacer.place(generateDialog, owner);
        generateDialog.setModal(true);
        generateDialog.setVisible(true);
        if (!generateDialog.approved) return;
        filename = generateDialog.getOutputPath();
        if (filename == null) return;
        // The check is case-sensitive: "out" becomes "out.mp3", but "out.MP3" becomes
        // "out.MP3.mp3".
        if (!filename.endsWith(".mp3")) {
            filename += ".mp3";
        }
        File outputFile = new File(filename);
        if (outputFile.exists()) {
            Object[] options = {owner.translator.translate("Yes"), owner.translator.translate("No")};
            int n = JOptionPane.showOptionDialog(this, owner.translator.translate("Qwanttooverwrite"),
                    owner.translator.translate("QSave"), JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
            // Only index 0, "Yes", overwrites; "No" (the default button) or a closed dialog (-1)
            // keeps the file.
            if (n != 0) return;
            // A protected file or a failed delete raises IllegalArgumentException to the caller,
            // before any generation starts.
            if (!outputFile.canWrite()) throw new IllegalArgumentException("Delete: write protected: " + filename);
            boolean success = outputFile.delete();
            if (!success) throw new IllegalArgumentException("Delete: deletion failed");
        }
        // The progress dialog is handed to data.generate first and is shown modal only afterwards,
        // so generate returns before the dialog blocks.
        ProgressDialog progressDialog = new ProgressDialog(owner);
        progressDialog.getContentPane().setLayout(new FlowLayout());
        JProgressBar pBar = progressDialog.getProgressBar();
        progressDialog.pack();
        DialogPlacer.place(progressDialog, owner);
        // Stays an empty list unless a choice below fills it. null stands for "Record" or for a
        // cancelled file choice. recordCommentType 1 covers those cases and 2 covers text
        // converted to speech.
        List recordComment = new ArrayList<String>();
        int recordCommentType = 1;
	    if (generateDialog.isRecordComment()) {
	    	Object[] options = {Settings.getTranslator().translate("Record"), Settings.getTranslator().translate("FromFile"), Settings.getTranslator().translate("FromText"), Settings.getTranslator().translate("Cancel")};
	    	// Button index maps to choice: 0 = Record (YES_OPTION), 1 = FromFile (NO_OPTION, also
	    	// the default), 2 = FromText, 3 = Cancel. Closing the dialog gives -1, which matches
	    	// no case, so the list stays empty with type 1.
	    	int n = JOptionPane.showOptionDialog(this, Settings.getTranslator().translate("Qwanttosave"),
	                Settings.getTranslator().translate("QSave"), JOptionPane.YES_NO_CANCEL_OPTION,
	                JOptionPane.QUESTION_MESSAGE, null, options, options[1]);	    	
	    	switch (n) {
	    	case JOptionPane.YES_OPTION: {
				recordComment = null;
				break;
	    	}
	    	case JOptionPane.NO_OPTION: {
	    		// Opens in Settings.workDirectory. The chosen file's absolute path becomes the
	    		// only entry, and cancelling sets null, the same value as Record.
	    		JFileChooser jChooser = new JFileChooser(Settings.workDirectory);
	    		n = jChooser.showSaveDialog(this);
	    		if (n == JFileChooser.APPROVE_OPTION) {
	    			File f = jChooser.getSelectedFile();
	    			recordComment.add(f.getAbsolutePath());
	    		} else {
	    			recordComment = null;
	    		}
	    		
	    		break;
	    	}
	    	case 2: {
	        	String inputValue = JOptionPane.showInputDialog("Vloz nazev programu: \nformat: cs:TEXT|en:TEXT|cs:TEXT...", "cs:");
	        	// A cancelled input is taken as the Cancel option below.
	        	if (inputValue == null) {
	        		generateDialog.clearRecordComment(false);
	        		break;
	        	}
	        	// Type 2 is set only once text has been entered.
	        	recordCommentType = 2;	
	            // Each "lang:text" entry becomes one espeak call. "cs:Ahoj|en:Hello" with out.mp3
	            // gives out.mp30.wav and out.mp31.wav. Entries without text after a colon are skipped
	            // but still use up their index, and only the text up to a second colon is spoken.
	            String[] nameList = inputValue.split("\\|");
	            for (int i=0;i<nameList.length;i++) {
	            	if (nameList[i].split(":").length > 1) {
		            	Log.logger.log(Level.INFO, "nameList["+i+"] = "+nameList[i]);
	            		String shortName = nameList[i].split(":")[0];
	            		String text = nameList[i].split(":")[1];
	            		String outputFileName = filename+i+".wav";
	            		// Argumenty se predavaji primo, bez shellu
	        			DialogPlacer.runCommand(Runtime.getRuntime(), new String[]{"espeak", "-s120", "-v"+shortName, "-w"+outputFileName, text});
	        			recordComment.add(outputFileName);
		            	Log.logger.log(Level.INFO, "Voice file name:"+outputFileName);
	            	}
	        	}
	        	break;	
	    	}
	    	case 3: {
	    		// Cancel here only clears the record-comment option. Generation still goes ahead.
	    		generateDialog.clearRecordComment(false);
	    		break;
	    	}
	    	}
	    	
    	}
        
        
        // The progress dialog appears only when generate returns true. Otherwise the method ends
        // with nothing shown.
        if (data.generate(progressDialog, pBar, generateDialog.getMode(), generateDialog.getChoiceIndex(),
            filename, generateDialog.isRecordComment(), generateDialog.isInsertBackground(),
            generateDialog.isNoShutDownMp3(),
            recordComment, recordCommentType, -1)) {
            progressDialog.setModal(true);
            progressDialog.setAlwaysOnTop(true);
            progressDialog.setVisible(true);
        }
    }
    
    /**
     * Prehraj streamovane zvuk
     */
    public final void playSound() {
        // The same PlayControl is reused on every call. Its dialog is re-placed relative to owner
        // each time before the current data is opened.
        if (playControl == null)
            playControl = new PlayControl();
        DialogPlacer.place(playControl.getDialog(), owner);
        playControl.open(data);
    }

    /**
     * Vraci graf pro dane okno.
     */
    public final JFreeChart createChart(int page, int channel) {
        // data.init must run first because every dataset below comes from it. Plots are built in
        // index order 0..2 to match data.getDataset(i) and the series indices used by the
        // handlers.
        data.init(page, channel);

        XYDataset freqDataset = data.getDataset(0);
        XYLineAndShapeRenderer freqRenderer = new XYLineAndShapeRenderer();
        // Series 0 gets a dashed line, 10 units on and 6 off at width 2. The renderer-wide stroke
        // set a few lines below uses cap 1 (CAP_ROUND) and join 2 (JOIN_BEVEL).
        freqRenderer.setSeriesStroke(0, new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[] {10f, 6f}, 0.0f));
        freqRenderer.setShapesVisible(true);
        freqRenderer.setShapesFilled(false);
        freqRenderer.setPaint(Color.BLACK);
        freqRenderer.setStroke(new BasicStroke(3f, 1,2));
        NumberAxis freqAxis = new NumberAxis(Settings.getTranslator().translate("Frequence")+" [Hz]");
        plots[0] = new XYPlot(freqDataset, null, freqAxis, freqRenderer);
        plots[0].setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);

        IntervalMarker m;
        // Four adjoining bands on the frequency axis cover 0.1–4, 4–8, 8–14 and 14–50 Hz. Each is
        // translucent and on the background layer, with its label anchored on the left.
        m = new IntervalMarker(14, 50); // beta
        m.setLabel(Settings.getTranslator().translate("beta")); m.setLabelFont(new java.awt.Font("SansSerif", java.awt.Font.ITALIC, 11)); m.setLabelAnchor(RectangleAnchor.LEFT); m.setLabelTextAnchor(TextAnchor.CENTER_LEFT);  m.setPaint(new Color(217, 43, 52, 128)); plots[0].addRangeMarker(m, Layer.BACKGROUND);

        m = new IntervalMarker(8, 14); // alpha
        m.setLabel(Settings.getTranslator().translate("alpha")); m.setLabelFont(new java.awt.Font("SansSerif", java.awt.Font.ITALIC, 11)); m.setLabelAnchor(RectangleAnchor.LEFT); m.setLabelTextAnchor(TextAnchor.CENTER_LEFT);  m.setPaint(new Color(219, 111, 84, 128)); plots[0].addRangeMarker(m, Layer.BACKGROUND);

        m = new IntervalMarker(4, 8); // theta
        m.setLabel(Settings.getTranslator().translate("theta")); m.setLabelFont(new java.awt.Font("SansSerif", java.awt.Font.ITALIC, 11)); m.setLabelAnchor(RectangleAnchor.LEFT); m.setLabelTextAnchor(TextAnchor.CENTER_LEFT);  m.setPaint(new Color(238, 193, 102, 128)); plots[0].addRangeMarker(m, Layer.BACKGROUND);

        m = new IntervalMarker(0.1, 4); // delta
        m.setLabel(Settings.getTranslator().translate("delta")); m.setLabelFont(new java.awt.Font("SansSerif", java.awt.Font.ITALIC, 11)); m.setLabelAnchor(RectangleAnchor.LEFT); m.setLabelTextAnchor(TextAnchor.CENTER_LEFT);  m.setPaint(new Color(124, 163, 116, 128)); plots[0].addRangeMarker(m, Layer.BACKGROUND);


        XYDataset lightDataset = data.getDataset(1);
        XYLineAndShapeRenderer lightRenderer = new XYLineAndShapeRenderer();
        lightRenderer.setShapesVisible(true);
        ValueAxis lightAxis = new NumberAxis(Settings.getTranslator().translate("Light")+" [%]");
        ((NumberAxis) lightAxis).setAutoRangeIncludesZero(false);
        plots[1] = new XYPlot(lightDataset, null, lightAxis, lightRenderer);
        plots[1].setRangeAxisLocation(AxisLocation.TOP_OR_LEFT);

        XYDataset soundDataset = data.getDataset(2);
        XYLineAndShapeRenderer soundRenderer = new XYLineAndShapeRenderer();
        ValueAxis soundAxis = new NumberAxis(Settings.getTranslator().translate("Sound")+" [%]");
        ((NumberAxis) soundAxis).setAutoRangeIncludesZero(false);
        soundRenderer.setShapesVisible(true);
        plots[2] = new XYPlot(soundDataset, null, soundAxis, soundRenderer);
        plots[2].setRangeAxisLocation(AxisLocation.TOP_OR_LEFT);

        ValueAxis domainAxis = new NumberAxis(Settings.getTranslator().translate("Time")+" [sec]");
        // All three subplots share this one time axis. Weights 5:1:1 give the frequency plot 5/7
        // of the height, with a 10-unit gap between subplots.
        CombinedDomainXYPlot cplot = new CombinedDomainXYPlot((NumberAxis)domainAxis);
        cplot.setGap(10.0);
        cplot.add(plots[0], 5);
        cplot.add(plots[1], 1);
        cplot.add(plots[2], 1);
        cplot.setOrientation(PlotOrientation.VERTICAL);

        // The last argument false builds the chart without a legend.
        chart = new JFreeChart(Settings.getTitle(), JFreeChart.DEFAULT_TITLE_FONT, cplot, false);

        plots[1].getRangeAxis().setTickMarkPaint(Color.black);
        // Light and sound are fixed at 0 to 149 with auto-range off, so moving a point does not
        // rescale those axes.
        plots[1].getRangeAxis().setRange(0, 149);
        plots[1].getRangeAxis().setAutoRange(false);
        plots[2].getRangeAxis().setRange(0, 149);
        plots[2].getRangeAxis().setAutoRange(false);

        // Bands can only be added now that plots[1] and plots[2] exist.
        refreshMarkers(1);
        refreshMarkers(2);

        return chart;
    }
    
    /* Create Input Dialog */

	public static void main(String[] args) {
    
        // Logs each "|"-separated entry of the input, the same split generateSound uses. Example:
        // "cs:Ahoj|en:Hi" logs "i0:cs:Ahoj" and "i1:en:Hi".
        String inputValue = JOptionPane.showInputDialog("Vloz nazev programu: \nformat: cs:TEXT|en:TEXT|cs:TEXT...", "cs:");
        Log.logger.log(Level.INFO, "zadany text:"+inputValue);
        String[] nameList = inputValue.split("\\|");
        for (int i=0;i<nameList.length;i++) {
        	Log.logger.log(Level.INFO, "i"+i+":"+nameList[i]);
        }
	}

    public void chartMouseClicked(ChartMouseEvent event) {
        // Converts the click into time and value on the subplot under it and stores them in
        // cursorTime and cursorValue. The data is left unchanged.
        int iX = event.getTrigger().getX();
        int iY = event.getTrigger().getY();
        Point2D p;
        p = chartPanel.translateScreenToJava2D(new Point(iX, iY));

        CombinedDomainXYPlot plot = (CombinedDomainXYPlot) chartView.getPlot();
        // baseX and baseY are plot weights and appear only in the log line.
        int baseX = plot.getWeight();
        XYPlot subplot = plot.findSubplot(chartPanel.getChartRenderingInfo().getPlotInfo(), p);
        if (subplot == null) return;
        int baseY = subplot.getWeight();

        Rectangle2D dataArea = chartPanel.getScreenDataArea(iX, iY);
        ValueAxis horizontalAxis = subplot.getDomainAxis();
        RectangleEdge horizontalEdge = subplot.getDomainAxisEdge();
        ValueAxis verticalAxis = subplot.getRangeAxis();
        RectangleEdge verticalEdge = subplot.getRangeAxisEdge();
        Log.logger.log(Level.INFO, "lower bound: x = " + baseX + ", " + baseY);
        cursorTime = horizontalAxis.java2DToValue(p.getX(), dataArea, horizontalEdge);
        cursorValue = verticalAxis.java2DToValue(p.getY(), dataArea, verticalEdge);
        Log.logger.log(Level.INFO, "Chart: x = " + cursorTime + ", y = " + cursorValue);
    }

    public void chartMouseMoved(ChartMouseEvent event) {

    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked(java.awt.event.MouseEvent e) {
    	
    	// Only the left button edits. Other buttons return before the re-entry flag is touched.
    	if (!mouseEnabled) return;
    	
    	// Body se upravuji jen levym tlacitkem
    	if (e.getButton() != MouseEvent.BUTTON1) 
    		return;
    	mouseEnabled = false;
    	
        int iMouseX = e.getX();
        int iMouseY = e.getY();
        // Panel pixels are converted to Java2D coordinates because findSubplot and the axes work
        // in the chart's drawing space.
        Point2D p = chartPanel.translateScreenToJava2D(new Point(iMouseX, iMouseY));
        CombinedDomainXYPlot plot = (CombinedDomainXYPlot) chartView.getPlot();

        XYPlot subplot = plot.findSubplot(chartPanel.getChartRenderingInfo().getPlotInfo(), p);
        if (subplot == null) {
        	// The flag must be restored on this early exit, or every later click would be ignored.
        	mouseEnabled = true;
        	return;
        }
        Rectangle2D dataArea = chartPanel.getScreenDataArea(iMouseX, iMouseY);
        ValueAxis horizontalAxis = subplot.getDomainAxis();
        RectangleEdge horizontalEdge = subplot.getDomainAxisEdge();
        ValueAxis verticalAxis = subplot.getRangeAxis();
        RectangleEdge verticalEdge = subplot.getRangeAxisEdge();
        cursorTime = horizontalAxis.java2DToValue(p.getX(), dataArea, horizontalEdge);
        cursorValue = verticalAxis.java2DToValue(p.getY(), dataArea, verticalEdge);

        // Defaults to 0, so a subplot that matches no entry is edited as the frequency series.
        int i=0;
        for (int j=0;j<plots.length;j++)
        	if (plots[j].equals(subplot)) {i = j; break;}
        Log.logger.log(Level.INFO, "click - iSeries: " + i); // iSeries
        // highlightedItem comes from the last mouseMoved and is -1 when the pointer was not near a
        // point.
        data.setPoint(cursorTime, cursorValue, i, highlightedItem);
        refreshMarkers(i);
        owner.repaint();
        mouseEnabled = true;
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    public void mousePressed(java.awt.event.MouseEvent e) {
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    public void mouseReleased(java.awt.event.MouseEvent e) {
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    public void mouseEntered(java.awt.event.MouseEvent e) {
    }	

    /*
     * (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    public void mouseExited(java.awt.event.MouseEvent e) {

    }
    

	public void mouseDragged(java.awt.event.MouseEvent e) {
        int iMouseX = e.getX();
        int iMouseY = e.getY();
        // Skips events at the pixel already handled, so the model isn't rewritten for the same
        // spot.
        if (iMouseX == lastMouseX && iMouseY == lastMouseY) return;
        lastMouseX = iMouseX; lastMouseY = iMouseY;
        Point2D p = chartPanel.translateScreenToJava2D(new Point(iMouseX, iMouseY));

        CombinedDomainXYPlot plot = (CombinedDomainXYPlot) chartView.getPlot();
        XYPlot subplot = plot.findSubplot(chartPanel.getChartRenderingInfo().getPlotInfo(), p);
        if (subplot == null) return;
        Rectangle2D dataArea = chartPanel.getScreenDataArea(iMouseX, iMouseY);
        ValueAxis horizontalAxis = subplot.getDomainAxis();
        RectangleEdge horizontalEdge = subplot.getDomainAxisEdge();
        ValueAxis verticalAxis = subplot.getRangeAxis();
        RectangleEdge verticalEdge = subplot.getRangeAxisEdge();
        cursorTime = horizontalAxis.java2DToValue(p.getX(), dataArea, horizontalEdge);
        cursorValue = verticalAxis.java2DToValue(p.getY(), dataArea, verticalEdge);
        // The loop has no break, so the last matching plot wins. With no match iSeries stays -1.
        int iSeries = -1;
        for (int i=0;i<plots.length;i++)
        	if (plots[i].equals(subplot)) {iSeries = i;}
        // A drag changes data only if mouseMoved highlighted a point before the button was
        // pressed. That same item then follows the pointer.
        if (highlightedItem > -1) {
	        data.setPoint(cursorTime, cursorValue, iSeries, highlightedItem);
	        refreshMarkers(iSeries);
        }
		
	}
    public void mouseMoved(java.awt.event.MouseEvent e) {
        int iMouseX = e.getX();
        int iMouseY = e.getY();
        if (iMouseX == lastMouseX && iMouseY == lastMouseY) return;
        lastMouseX = iMouseX; lastMouseY = iMouseY;
        Point2D p = chartPanel.translateScreenToJava2D(new Point(iMouseX, iMouseY));
        XYPlot subplot = null;
        CombinedDomainXYPlot plot = (CombinedDomainXYPlot) chartView.getPlot();
        
        subplot = plot.findSubplot(chartPanel.getChartRenderingInfo().getPlotInfo(), p);
        if (subplot == null) return;
        int i;
        // Reset before the search so a subplot that matches nothing counts as frequency.
        selectedSeries = 0;
        for (i=0;i<plots.length;i++)
        	if (plots[i].equals(subplot)) {selectedSeries = i;break;}

        Rectangle2D dataArea = chartPanel.getScreenDataArea(iMouseX, iMouseY);
        ValueAxis horizontalAxis = subplot.getDomainAxis();
        RectangleEdge horizontalEdge = subplot.getDomainAxisEdge();
        ValueAxis verticalAxis = subplot.getRangeAxis();
        RectangleEdge verticalEdge = subplot.getRangeAxisEdge();
        // The highlight is worked out from the raw pointer and the series just chosen. This is
        // what later clicks, drags and getMenuItems rely on.
        highlightNearestPoint(p, dataArea, selectedSeries);
        cursorTime = horizontalAxis.java2DToValue(p.getX(), dataArea, horizontalEdge);
        cursorValue = verticalAxis.java2DToValue(p.getY(), dataArea, verticalEdge);

        // One decimal place: a value of 12.34 shows as "12.3".
        NumberFormat n = new DecimalFormat("0.0");
        // Vypsat odectene souradnice kurzoru
        String s = "";
        String unit = "";
        switch (selectedSeries) {
        case 0: {
        	s = owner.translator.translate("frequency");
        	unit = "Hz";
            break;
        }
        case 1: {
            s = owner.translator.translate("intensity");
            unit = "%";
	        break;
        }
        case 2: {
            s = owner.translator.translate("sound");
            unit = "%";
            break;
        }
        }
        // Time is split by truncation into minutes and seconds: cursorTime 125.7 shows as "2 min.
        // 5 sec.".
        s = owner.translator.translate("CursorLocation") + ": " + 
        		owner.translator.translate("time") +" = " +(int)(cursorTime/60) + " min. " + (int)(cursorTime%60) + " sec., " +
        		s + ": " + n.format(cursorValue) + " ["+unit+"]";
        owner.getStatusLabel().setText(s);
    }
    /* Eo mouse events */

    /**
     * Dosahem na dany cas.
     * @param position
     */
    public final void setPosition (long position) { data.setPosition(position); }
}
