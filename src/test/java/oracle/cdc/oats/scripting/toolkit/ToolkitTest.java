/*
 * Runs two toolkit commands through RunCommand on the sample script and compares the script text
 * each leaves, then checks that UnicodeReader follows a byte-order mark and otherwise falls back
 * to the default encoding.
 */
package oracle.cdc.oats.scripting.toolkit;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import oracle.cdc.oats.scripting.toolkit.example.RunCommand;
import oracle.cdc.oats.scripting.toolkit.unicode.UnicodeReader;

import org.junit.Test;

public class ToolkitTest {

	private static final String SCRIPT = "src/test/resources/Script.java";

	@Test
	public void cleanXpathDropsStepsThinkBlocksIdsAndAlternatives() throws Exception {
		// In this expected text the text box keeps @index='0', the second of its two predicates,
		// while the window and the link keep their first, and both placeholder lines stay as
		// written.
		assertEquals("""
				public class script extends IteratingVUserScript {
					public void run() throws Exception {

							web.window("/web:window[@index='0']").navigate("http://localhost/");

							web.textBox("/web:window[@index='0']/web:input_text[@index='0']").setText("xpath");
							web.link("/web:window[@index='0']/web:a[@text='Help']").click();
							web.button("{{v}}", "{{obj.lib.search}}").click();
							web.link("{{obj.other.help}}").click();

					}
				}
				""", RunCommand.run("oracle.cdc.oats.scripting.toolkit.commands.xpathClean", SCRIPT));
	}

	@Test
	public void revertToXpathPutsTheObjectLibraryXpathsBack() throws Exception {
		// Only the alias lib is passed, so only {{obj.lib.search}} changes, and {{obj.other.help}}
		// is expected back untouched.
		String xpath = "/web:window[@index='0' or @title='Search']/web:document[@index='0']/web:form[@index='0']/web:input_submit[@value='Go']";
		assertEquals(Files.readString(Path.of(SCRIPT)).replace("{{obj.lib.search}}", xpath),
				RunCommand.run("oracle.cdc.oats.scripting.toolkit.commands.revertToXpath", SCRIPT, "lib=src/test/resources/objects.properties"));
	}

	@Test
	public void unicodeReaderFollowsTheMarkElseTheDefaultEncoding() throws Exception {
		// FF FE is the UTF-16LE mark, so the pairs 'h',0 and E9,0 give h and é even with a null
		// default.
		assertEquals("h\u00e9", read(new byte[] {(byte) 0xFF, (byte) 0xFE, 'h', 0, (byte) 0xE9, 0}, null));
		assertEquals("h\u00e9", read(new byte[] {'h', (byte) 0xE9}, "ISO-8859-1"));
	}

	/**
	 * readLine returns the whole text here, as neither input holds a line break.
	 */
	private static String read(byte[] bytes, String defaultEncoding) throws Exception {
		try (BufferedReader reader = new BufferedReader(new UnicodeReader(new ByteArrayInputStream(bytes), defaultEncoding))) {
			return reader.readLine();
		}
	}
}
