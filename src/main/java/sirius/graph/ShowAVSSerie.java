/*
 * Builds a JFreeChart time-series line chart from the segments of a Graph. Each segment's time
 * indices become timestamps after a fixed base minute, and its integer values are mapped to hertz
 * by scaleValue. The chart gets large fonts, a white background and thick black lines. It is then
 * saved as a PNG and installed as the frame's content pane.
 */
package sirius.graph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.time.Minute;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.ui.ApplicationFrame;
import org.jfree.ui.RefineryUtilities;

public class ShowAVSSerie extends ApplicationFrame {

	public ShowAVSSerie(String title) {
		super(title);

	}

	public final void buildChart(Graph g, String title, String titleXTime, String alertType){
		 // With Second as the period class, each 5-second index gets its own period, and
		 // addOrUpdate replaces the value at a repeated instant.
		 TimeSeries series1 = new TimeSeries("Per Minute Data", Second.class);
		 Minute it = new Minute(0,0,1,1,2000);
		 // time indices are in 5-second steps, counted in milliseconds from the base minute
		 series1.addOrUpdate(new Second(new Date(it.getFirstMillisecond() + g.startTimes[0]*5000L)), scaleValue(g.startValues[0]));
		 series1.addOrUpdate(new Second(new Date(it.getFirstMillisecond() + g.endTimes[0]*5000L)), scaleValue(g.endValues[0]));	
		 		 
		 for(int i=1; i < g.segmentCount; i++){
			 // Skips a start that falls at the same instant as the previous end, so the join keeps
			 // the end value. For example, endTimes[0] = 12 and startTimes[1] = 12 give a single
			 // point at 60 seconds, valued scaleValue(endValues[0]).
			 if(g.startTimes[i] != g.endTimes[i-1])
			 	series1.addOrUpdate(new Second(new Date(it.getFirstMillisecond() + g.startTimes[i]*5000L)), scaleValue(g.startValues[i]));
			 series1.addOrUpdate(new Second(new Date(it.getFirstMillisecond() + g.endTimes[i]*5000L)), scaleValue(g.endValues[i]));
		 }
		

		 TimeSeriesCollection dataset = new TimeSeriesCollection(series1);

		 // Arguments are an empty title, legend and tooltips on, and URLs off; the legend is
		 // removed again further down.
		 JFreeChart chart = ChartFactory.createTimeSeriesChart
					 ("", 
				         "\u010f\u017c\u02dd" + "as [hod:min]", 
				         "frekvence [Hz]", 
				         dataset, 
				         true, 
				         true, 
				         false);
		 
		 XYPlot plot = ((XYPlot) chart.getPlot());		
		 
		 Font labelFont = new Font("SansSerif",Font.PLAIN,30);
		 Font titleFont = new Font("SansSerif",Font.PLAIN,40);
		 Font tickFont = new Font("SansSerif",Font.PLAIN,28);
		 plot.getDomainAxis().setLabelFont(labelFont);
		 plot.getDomainAxis().setTickLabelFont(tickFont);
		 plot.getRangeAxis().setLabelFont(labelFont);
		 plot.getRangeAxis().setTickLabelFont(tickFont);
		 chart.getTitle().setFont(titleFont);
		 
		 plot.setBackgroundPaint(Color.white);
		 plot.setRangeGridlinePaint(Color.black);
		 plot.setDomainGridlinePaint(Color.black);
		 chart.removeLegend();
		 

		 
		 XYItemRenderer renderer = plot.getRenderer();
		 renderer.setPaint(Color.BLACK);
		 renderer.setStroke(new BasicStroke(3,BasicStroke.CAP_ROUND,BasicStroke.JOIN_BEVEL));
		 
		 DateAxis axis = (DateAxis) plot.getDomainAxis();
		 // Tick labels show the hour of the day from 0 to 11, followed by minutes.
		 axis.setDateFormatOverride(new SimpleDateFormat("K:mm"));
		 

		 NumberAxis axis2 = (NumberAxis) plot.getRangeAxis();
		 // Uses whole-number tick steps and forces the automatic range to include zero.
		 axis2.setStandardTickUnits(NumberAxis.createIntegerTickUnits()); 
		 axis2.setAutoRangeIncludesZero(true);
		 

		 ChartPanel chartPanel = new ChartPanel(chart);


			 try {
				// Written to the working directory as title plus .png at 800 by 600, independent
				// of the 480 by 400 panel size. An IOException is only printed, and the panel is
				// still installed.
				ChartUtilities.saveChartAsPNG(new File(title + ".png"), chart, 800, 600);
			} catch (IOException e) {
				e.printStackTrace();
			}
	
		 chartPanel.setPreferredSize(new Dimension(480, 400));
		 setContentPane(chartPanel);
	}
	
	// maps a frequency step index to Hz on a piecewise linear scale
	public static double scaleValue(int frequency)
	  {
		double result;
		// The pieces meet at 40 → 5 Hz, 65 → 10 Hz and 105 → 30 Hz, so the scale has no jumps. For
		// example, 50 gives 5 + 0.2 × 10 = 7.0, and 0 gives 1.0.
		if (frequency <= 40)
	      result = 1 + (0.1 * frequency);
	    else if(frequency <= 65)
	      result = 5 + (0.2 * (frequency-40));
	    else if(frequency <= 105)
		      result = 10 + (0.5 * (frequency-65));
	    else
			      result = 30 + (1 * (frequency-105));
	      
	    
	    return result;
	  }
	
	 public static void main(final String[] args) {
		 
		 ShowAVSSerie demo = new ShowAVSSerie("Line Chart Demo");
		    demo.pack();
		    RefineryUtilities.centerFrameOnScreen(demo);
		    demo.setVisible(true);

	   }

}
