/*
 * Swing file-chooser filter that passes directories and any file whose name ends in the lowercase
 * .avs extension, and takes its description from the language settings.
 */
package sirius.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import sirius.Settings;

/**
 * FileFilter to select only AVS program files.
 * 
 * 
 */
public final class AvsFileFilter extends FileFilter {
	
    /** Supported extensions. */
    public static final CharSequence extension = ".avs";
    
	public final boolean accept(File file) {
		
		if (file.getName().endsWith(extension.toString()) || file.isDirectory()) {
   		return true;
	    }
	 
	    return false;
	
	}
	
	public final String getDescription() {
		// AVS files
		return Settings.getLanguage().getText("AVS_files");
	}
	
}
