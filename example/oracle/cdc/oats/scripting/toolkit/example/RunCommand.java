package oracle.cdc.oats.scripting.toolkit.example;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.oats.scripting.common.assets.IAssetInfo;
import oracle.oats.scripting.common.assets.IAssetInfo.AssetType;
import oracle.oats.scripting.ui.editors.java.OracleJavaEditor;
import oracle.oats.scripting.ui.editors.tree.TreeEditor;
import oracle.oats.scripting.ui.internal.assets.FileAssetInfo;
import oracle.oats.scripting.ui.internal.editors.openScript.OpenScriptEditor;
import oracle.oats.scripting.ui.internal.editors.openScript.ScriptingProjectEditorInput;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.jface.text.Document;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Does OpenScript's part as a user runs a command there: opens a script with its object libraries
 * in a script editor, calls the handler that plugin.xml registers for the command, and prints the
 * script text that the Java page then holds.
 * Arguments: <command id> <script.java> [<alias>=<object library file> ...]
 */
public class RunCommand {

	/**
	 * print, not println, so the output is the script text exactly, with no newline added.
	 */
	public static void main(String[] args) throws Exception {
		System.out.print(run(args));
	}

	public static String run(String... args) throws Exception {
		List<IAssetInfo> objectLibraries = new ArrayList<IAssetInfo>();
		// Arguments from the third on are alias=file pairs. The limit of 2 keeps any later '=' in
		// the file path, and an argument with no '=' throws ArrayIndexOutOfBoundsException.
		for (int i = 2; i < args.length; i++) {
			String[] aliasFile = args[i].split("=", 2);
			objectLibraries.add(new FileAssetInfo(aliasFile[0], new File(aliasFile[1])));
		}
		// The script path doubles as the input's name. With no pairs, the object library list is
		// empty rather than absent.
		ScriptingProjectEditorInput input = new ScriptingProjectEditorInput(args[1], Map.of(AssetType.OBJECTLIB, objectLibraries));
		// The Java page's document provider hands out this same Document, so the handler's edits
		// are what script.get() returns.
		Document script = new Document(Files.readString(Path.of(args[1])));
		OracleJavaEditor javaPage = new OracleJavaEditor(input, script);
		OpenScriptEditor scriptEditor = new OpenScriptEditor(new TreeEditor(input), javaPage);

		// the workbench as far as the handlers see it, with the script's Java page active
		IEditorReference editorRef = proxy(IEditorReference.class, Map.of("getEditor", scriptEditor));
		// The active editor is the Java page itself, not the OpenScriptEditor that holds it.
		IWorkbenchPage page = proxy(IWorkbenchPage.class, Map.of("getEditorReferences", new IEditorReference[] { editorRef }, "getActiveEditor", javaPage));
		IWorkbenchWindow window = proxy(IWorkbenchWindow.class, Map.of("getActivePage", page));
		EvaluationContext context = new EvaluationContext(null, window);
		// The window is both the default variable and the named one, so handlers find it either
		// way.
		context.addVariable(ISources.ACTIVE_WORKBENCH_WINDOW_NAME, window);

		handler(args[0]).execute(new ExecutionEvent(null, Map.of(), null, context));
		return script.get();
	}

	/** The handler that plugin.xml registers for the command. */
	private static IHandler handler(String commandId) throws Exception {
		// plugin.xml must sit at the classpath root. Without it the stream is null and parse
		// throws IllegalArgumentException.
		NodeList commands = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(RunCommand.class.getResourceAsStream("/plugin.xml")).getElementsByTagName("command");
		for (int i = 0; i < commands.getLength(); i++) {
			Element command = (Element) commands.item(i);
			// The first command with that id wins. Its handler class needs a no-argument
			// constructor that this class can reach.
			if (command.getAttribute("id").equals(commandId)) {
				return (IHandler) Class.forName(command.getAttribute("defaultHandler")).getDeclaredConstructor().newInstance();
			}
		}
		throw new IllegalArgumentException("No handler is registered for " + commandId);
	}

	/** An object of the interface that answers only the named methods. */
	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, Map<String, Object> answers) {
		// Every other method, toString and equals included, answers null. One with a primitive
		// return type then throws NullPointerException.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, arguments) -> answers.get(method.getName()));
	}
}
