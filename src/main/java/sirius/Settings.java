package sirius;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.JFrame;

import sirius.tools.Log;

/**
 * The program's shared state: the configuration read from config.properties in the working
 * folder, the texts of the user interface and the current program. Usable with no init call.
 */
public final class Settings {

	/** The configuration file in the working folder. */
	public static final String CONFIG_FILE = "config.properties";

	public static Properties config = new Properties();
	public static String locale;
	public static String lastDirectory = System.getProperty("user.dir");
	public static String workDirectory = System.getProperty("user.dir");

	/** Program files, music played under a program, music offered as a sound: read from config. */
	public static List<File> avsList = new ArrayList<File>();
	public static List<File> playlist = new ArrayList<File>();
	public static List<File> musicList = new ArrayList<File>();

	public static boolean repeat;
	public static boolean debug;
	/** The generation modes the Generate dialog offers. */
	public static boolean onlySoundEnabled = true;
	public static boolean generateAvsEnabled = true;
	public static boolean lightUserSessionEnabled = true;
	/** Glasses type: 0 common anode, 1 common cathode, 2 RGB. */
	public static int polarity;
	/** The open play dialog. */
	public static Object playDialog;

	private static final Translator translator = new Translator("/sirius/messages.properties");
	private static Host owner;
	private static String fileName = "";
	private static String programName = "";
	private static boolean saved = true;
	private static boolean changed;

	private Settings() {
	}

	/** Loads config.properties into the given properties, if the file can be read, and applies them. */
	public static void init(Properties properties) {
		try (FileInputStream in = new FileInputStream(CONFIG_FILE)) {
			properties.load(in);
		} catch (IOException e) {
			Log.logger.log(Level.INFO, "new Config");
		}
		setConfig(properties);
		initialize(true);
	}

	public static void setConfig(Properties properties) {
		config = properties;
	}

	/**
	 * @param fromConfig whether the lists, the folders and the debug flag are read from the
	 *                   configuration
	 */
	public static void initialize(boolean fromConfig) {
		if (!fromConfig) {
			return;
		}
		avsList = readList("avsList");
		playlist = readList("playlist");
		musicList = readList("musicList");
		lastDirectory = config.getProperty("lastDirectory", lastDirectory);
		workDirectory = config.getProperty("workDirectory", workDirectory);
		debug = Boolean.parseBoolean(config.getProperty("debug", "false"));
	}

	/** A list of files stored as one value, the paths joined by the path separator. */
	private static List<File> readList(String key) {
		List<File> list = new ArrayList<File>();
		for (String path : config.getProperty(key, "").split(File.pathSeparator)) {
			if (!path.isEmpty()) {
				list.add(new File(path));
			}
		}
		return list;
	}

	public static void setOwner(Host host) {
		owner = host;
	}

	/** The editor window, or null when none owns the program. */
	public static JFrame getMainFrame() {
		return owner instanceof JFrame ? (JFrame) owner : null;
	}

	public static Translator getTranslator() {
		return translator;
	}

	public static Translator getLanguage() {
		return translator;
	}

	public static Translator getMessages() {
		return translator;
	}

	public static String getFileName() {
		return fileName;
	}

	public static void setFileName(String name) {
		fileName = name;
	}

	public static String getProgramName() {
		return programName;
	}

	public static void setProgramName(String name) {
		programName = name;
	}

	/** The chart's title: the program's name. */
	public static String getTitle() {
		return programName;
	}

	public static void setSaved(boolean value) {
		saved = value;
	}

	public static void setChanged(boolean value) {
		changed = value;
	}
}
