package sirius.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import sirius.Settings;

/**
 * FileFilter to select only audio files.
 * 
 */
public final class Mp3FileFilter extends FileFilter {
	
    /** Supported extensions. */
    private static CharSequence[] extensions = {".mp3",".MP3", ".wav", ".WAV"};
    
	/**
	 * True if the file name ends with a supported audio extension or the file is a directory.
	 * @param file The file whose extension should be tested
	 * @return True if the file is accepted.
	 */
	public final boolean accept(File file) {
	    for (int i = 0; i < extensions.length; i++) {
	    	// Directories always pass so the chooser can still be navigated into them; for files,
	    	// any of the listed spellings at the end of the name is enough.
	    	if(file.getName().endsWith(extensions[i].toString()) || file.isDirectory()) {
	    		return true;
	    	}
	    }
	    return false;
	}
	
	/**
	 * Get a description of the extension
	 * @return Description
	 */
	
	public final String getDescription() {
		// MP3 files
		return Settings.getLanguage().getText("MP3_files");	}
	
}
