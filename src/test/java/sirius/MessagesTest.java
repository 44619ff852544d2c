/*
 * Scans every .java file under src/main/java, found below the basedir system property or the
 * working folder when that is unset, for getText("...") and translate("...") calls with a literal
 * key. The test fails with each file and key that the sirius/messages.properties resource lacks.
 */
package sirius;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;

public class MessagesTest {

	/** Every key the code asks the translator for by name is in the messages file, so none shows as its raw name. */
	@Test
	public void everyKeyTheCodeAsksForHasAText() throws IOException {
		// The group captures only a literal right after the opening parenthesis, so a call whose
		// key is a variable or an expression is not matched and its key goes unchecked.
		Pattern call = Pattern.compile("(?:getText|translate)\\(\"([^\"]+)\"");
		Properties messages = new Properties();
		messages.load(MessagesTest.class.getResourceAsStream("/sirius/messages.properties"));
		List<String> missing = new ArrayList<String>();
		try (Stream<Path> files = Files.walk(Paths.get(System.getProperty("basedir", "."), "src", "main", "java"))) {
			for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
				Matcher m = call.matcher(new String(Files.readAllBytes(file), "UTF-8"));
				while (m.find()) {
					if (!messages.containsKey(m.group(1))) {
						missing.add(file.getFileName() + ": " + m.group(1));
					}
				}
			}
		}
		// Comparing with an empty list, rather than asserting that it is empty, makes a failure
		// print every "File.java: key" entry.
		assertEquals(new ArrayList<String>(), missing);
	}
}
