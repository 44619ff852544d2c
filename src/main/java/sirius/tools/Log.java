/*
 * Shared logger named test whose records also go to log.txt, which the static block opens and
 * truncates when the class first loads; if opening fails, the error is only printed. The main
 * method is a standalone check that appends a few records through a second handler.
 */
package sirius.tools;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Logging of events.
 * 
 * */
public class Log {
	
	private static Handler fileHandler;
	
	public static Logger logger = Logger.getLogger("test");	
	
	static {
		try {
			fileHandler = new FileHandler("log.txt", false);
			fileHandler.setFormatter(new SimpleFormatter());
			logger.addHandler(fileHandler);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void main(String[] args) {

		Logger lg = Logger.getLogger("test"); 

	    try {
			Handler fh = new FileHandler("log.txt", true); 

	        fh.setFormatter(new SimpleFormatter());

	        lg.addHandler(fh);

	        lg.log(Level.INFO,"zprava");
	        
	        lg.log(Level.SEVERE,"chyba");	 
	        
	       	// finest is below the default INFO level, so this record is normally dropped.
	       	lg.finest("v pohod\u00c4\u203a"); 

	       	fh.close();
	       	
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 

	}
	
}
