/*
 * Command-line batch job that loads an AVS program from a fixed path, appends one closing point to
 * rows 1 and 2 of its data, and exports the result as an MP3 while a progress dialog is shown. The
 * configuration is loaded first so that the Settings language and locale exist before any dialog
 * is built.
 */
package sirius.tools;

import java.awt.FlowLayout;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.JProgressBar;

import sirius.DataXY;
import sirius.Host;
import sirius.Settings;
import sirius.dialog.ProgressDialog;

public class GenerateDVD {
  
	private static DataXY dataXY;
	private static Properties properties;
	
	private static Host owner = null;
	
	public static void main(String[] args) {
		
		// Load configuration
		loadConfig();		
		
	    // Both bounds are 17, so the body runs exactly once.
	    for(int program = 17; program <= 17;program++) {
	    
		    String number = "" + program;
		    
			File selectedFile = new File("/media/truecrypt1/mp3/bryle/avs programy/program" + number + ".avs");
		    
		    dataXY = new DataXY();	    
		    
		 	dataXY.allocate(10, 10);
		    
	    
		    dataXY.load(selectedFile);
		    
			// Add sound end line
			dataXY.values[1][dataXY.counts[1]] = 50;
		
			// The new last point takes the old last time, and the old last point moves 10 earlier;
			// for example, a last time of 300 becomes a point at 290 followed by one at 300.
			dataXY.times[1][dataXY.counts[1]] = dataXY.times[1][dataXY.counts[1]-1];
			dataXY.times[1][dataXY.counts[1]-1] -= 10;
		
			// The shifted entry copies the types of the entry before it.
			dataXY.types[1][dataXY.counts[1]-1] = dataXY.types[1][dataXY.counts[1]-2];
			
			// Add stim end line
			dataXY.values[2][dataXY.counts[2]] = 0;
		
			dataXY.times[2][dataXY.counts[2]] = dataXY.times[2][dataXY.counts[2]-1];
			 
			// Same move for row 2, but only 5 earlier.
			dataXY.times[2][dataXY.counts[2]-1] -= 5;
		
			dataXY.types[2][dataXY.counts[2]-1] = dataXY.types[2][dataXY.counts[2]-2];
		
			// Counts are raised only after both rows are edited, because the indices above rely on
			// the old counts.
			dataXY.counts[1]++;
			dataXY.counts[2]++;
			
	    	String export = ("/media/truecrypt1/mp3/bryle2/avs dvd/program" + number + ".mp3");
	        
	        ArrayList<DataXY> dataXYs = new ArrayList<DataXY>();
	        
	        ProgressDialog progDlg;
	        
	        progDlg = new ProgressDialog(null);
			progDlg.getContentPane().setLayout(new FlowLayout());
			
			JProgressBar progBar = progDlg.getProgressBar();
			progDlg.pack();
		
			Log.logger.log(Level.INFO,"prog:" + export);
			
			// The dialog is shown only when export returns true.
			if(dataXY.export(progDlg, progBar, 3, 0, export, false,false,false,dataXYs,1,17)) {
				progDlg.setModal(true);
				progDlg.setAlwaysOnTop(true);
				progDlg.setVisible(true);
			}
		    
	    }
	}
	
	private static void loadConfig() {
		// Load configuration
		try (FileInputStream in = new FileInputStream("config.properties")) {
			properties = new Properties();
			properties.load(in);
		}
		catch(Exception e) {
			Log.logger.log(Level.INFO,"new Config");
			properties = new Properties();
		}
		
		// The locale falls back to cs when the property is absent, and it also becomes the JVM
		// default locale.
		Settings.locale = properties.getProperty("locale");
		
		if(Settings.locale == null) {
			Settings.locale = "cs";
		}
		
		Locale.setDefault(new Locale(Settings.locale));
	
		Settings.setOwner(owner);
					
		Settings.setConfig(properties);
	
		Settings.initialize(true);
	}
	
}
