/*
 * Rewrites the Java source of the active OpenScript script, replacing each {{obj.alias.name}}
 * placeholder with the path stored under that name in the project's object library file of that
 * alias. execute first finds the OpenScript editor that holds the page's active part. It then
 * loads every file-based object library asset into a map from alias to name-path entries, through
 * loadObjectLibrary, readFileAsString and revertPath. Finally it passes that map to
 * revertXpathToSourceCode for the script's Java editor. The library pass must run before the
 * source pass, because the rewrite only reads from the map.
 */
package oracle.cdc.oats.scripting.toolkit.handlers;

import java.io.BufferedReader;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.cdc.oats.scripting.toolkit.unicode.UnicodeReader;
import oracle.oats.scripting.common.assets.IAssetInfo;
import oracle.oats.scripting.ui.editors.java.OracleJavaEditor;
import oracle.oats.scripting.ui.editors.tree.TreeEditor;
import oracle.oats.scripting.ui.internal.assets.FileAssetInfo;
import oracle.oats.scripting.ui.internal.editors.openScript.OpenScriptEditor;
import oracle.oats.scripting.ui.internal.editors.openScript.ScriptingProjectEditorInput;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Revert all replaced xPath with {{obj.abc.abc}} to actual xPath
 *
 */
public class RevertToXpathHandler extends AbstractHandler {
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
		IWorkbenchPage page = window.getActivePage();
		
		if (page == null) return null;
		
		IEditorReference[] editorRefs = page.getEditorReferences();		
		IEditorPart activeEditor = page.getActiveEditor();
		
		// Shared across every OpenScript editor in the loop, keyed by asset alias, so a later load
		// of the same alias replaces the earlier one.
		Map<String,Map<String, String>> lib = new HashMap<String, Map<String,String>>();
			
		for (IEditorReference editorRef : editorRefs) {

			// Passing true restores an editor that has not been created yet, so unopened tabs are
			// inspected too.
			IEditorPart editor = editorRef.getEditor(true);
														
			if (editor != null && editor instanceof OpenScriptEditor) {
				OpenScriptEditor scriptEditor = (OpenScriptEditor) editor;				
				IEditorPart[] innerEditors = scriptEditor.getInnerEditors();
				
				// dont proceed if the editor is not activated
				boolean isActivated = false;
				IEditorPart innerEditorPart = null;

				for (IEditorPart part : innerEditors) {
					if (part == activeEditor) {
						isActivated = true;
						break;
					}
				}
				
				// Only the OpenScript editor containing the page's active part is processed; the
				// others are skipped.
				if (isActivated) {					
					for (IEditorPart i : innerEditors) {						
						innerEditorPart = i;
						IEditorInput innerEditorInput = innerEditorPart.getEditorInput();
						// load the object library first
						if (innerEditorPart instanceof TreeEditor) {
							// Assumes a TreeEditor's input is a ScriptingProjectEditorInput; only
							// the first TreeEditor is used, because of the break below.
							ScriptingProjectEditorInput projectEditorInput = (ScriptingProjectEditorInput) innerEditorInput;
							List<IAssetInfo> objLibAssets = projectEditorInput.getScriptingProject().getAssets(IAssetInfo.AssetType.OBJECTLIB);
							for (IAssetInfo iAssetInfo : objLibAssets) {
								if (iAssetInfo instanceof FileAssetInfo) {
									FileAssetInfo fileAssetInfo = (FileAssetInfo) iAssetInfo;
									String assetAlias = fileAssetInfo.getAssetAlias();
									File assetFile = fileAssetInfo.getAssetFile();
									loadObjectLibrary(lib, assetAlias, assetFile);
								}
							}
							break;
						}
					}	
					

					// Second pass: the first OracleJavaEditor is brought to the front and its
					// document rewritten with the loaded library, then the search stops.
					for (IEditorPart i : innerEditors) {
						innerEditorPart = i;
						IEditorInput innerEditorInput = innerEditorPart.getEditorInput();
						if (innerEditorPart !=  null && innerEditorInput != null && innerEditorPart instanceof OracleJavaEditor) {
							OracleJavaEditor javaEditor = (OracleJavaEditor) innerEditorPart;
							scriptEditor.activateEditor(javaEditor.getEditorId());
	
							IDocument scriptSourceDoc = javaEditor.getDocumentProvider().getDocument(innerEditorInput);
							
							revertXpathToSourceCode(lib, scriptSourceDoc);
							break;
						}
					}
				}
			}
		}
		return null;	
	}

	private void revertXpathToSourceCode(Map<String, Map<String, String>> lib, IDocument scriptSourceDoc) {
		if (scriptSourceDoc != null) {		
			// Splits on CRLF, CR or LF, and rejoins below with "\n" only, so every line ending
			// becomes LF.
			String[] lines = scriptSourceDoc.get().split("(\r\n|\r|\n)");
			
			StringBuilder sb = new StringBuilder();

			try {
				for (int i = 0; i < lines.length; i++) {								
					String line = lines[i];

					// Only the first placeholder on a line is examined; when start is -1 the guard
					// below skips the line.
					int start = line.indexOf("{{obj");
					int end = line.indexOf("}}", start);
					
					if (-1 < start && -1 < end) {
						// The prefix keeps "obj", so for web.link("{{obj.Home.logo}}") it is
						// "obj.Home.logo" and parts is [obj, Home, logo]; parts[1] selects the
						// library and parts[2] the entry, and further parts are ignored.
						String prefix = line.substring(start + 2, end);					
						String[] parts = prefix.split("\\.");
						System.out.println(prefix);
						if (parts != null && parts.length > 2) {
							Map<String, String> pathLib = lib.get(parts[1]);
							if (pathLib != null) {
								String xpath = pathLib.get(parts[2]);
								if (xpath != null) {
									// An unknown alias or name leaves the line untouched; a match
									// replaces every copy of that exact placeholder on the line.
									line = line.replace("{{" + prefix + "}}", xpath);
								}
							}
						}
					}
					sb.append(line + "\n");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			// Replaces the whole editor content with the rebuilt text.
			scriptSourceDoc.set(sb.toString());			
		}
	}
	
	private void loadObjectLibrary(Map<String,Map<String, String>> lib, String assetAlias, File assetFile) {		
		try {
			
			String content = readFileAsString(assetFile.getAbsolutePath());
			String[] lines = content.split("(\r\n|\r|\n)");
			
			Map<String,String> paths = new HashMap<String, String>();
		
			// build the obj library
			for (int j = 0; j < lines.length; j++) {
				String line = lines[j];
				if (line.contains("=")) {
					// Splits at the first '=' only, so a value may itself contain '='; e.g.
					// "logo=/web\:a[@id='x']" gives name "logo" and path "/web:a[@id='x']". A
					// repeated name keeps its last line, and lines without '=' are ignored.
					String[] keyValue = line.split("=", 2);
					String name = keyValue[0];
					String path = keyValue[1].replace("\\:", ":");					
					paths.put(name, path);
				}
			}
			
			// handle the nesting of prefixes
			for (Map.Entry<String, String> entry : paths.entrySet()) {
				String name = entry.getKey();
				String path = revertPath(paths, entry.getValue());				
				paths.put(name, path);
			}
			
			// On an IOException the alias is never added, so its placeholders stay in the script.
			lib.put(assetAlias, paths);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		
	}
	

	/**
	 * Repeatedly replaces the first {{name}} with that entry's value, with line breaks removed,
	 * and keeps only the text after the placeholder. For example, frame="/web:window/web:frame"
	 * and btn="{{frame}}/web:button" turn into "/web:window/web:frame/web:button".
	 */
	private String revertPath(Map<String, String> paths, String path) {	
		while (true) {
			int start = path.indexOf("{{");
			int end =path.indexOf("}}", start);
			if (-1 < start && -1 < end) {
				String p = path.substring(start + 2, end);										
				path = paths.get(p).replaceAll("(\r\n|\r|\n)", "") + path.substring(end + 2, path.length());				
			} else {
				break;
			}						
		}

		return path;
	}
	
	private String readFileAsString(String filePath) throws IOException {
		int sz = 16384;
		BufferedReader reader = null;
		CharArrayWriter writer = null;
		// Reads the file through UnicodeReader in chunks of sz characters, collecting them in a
		// CharArrayWriter.
		UnicodeReader uReader = new UnicodeReader(new FileInputStream(filePath), null);
	    StringBuffer fileData = new StringBuffer();
	    char[] buf = new char[sz];
	    int cnt = 0;
	    try {
	    	reader = new BufferedReader(uReader);
			writer = new CharArrayWriter();
			while((cnt= reader.read(buf)) != -1) {
				writer.write(buf, 0, cnt);
			}
			writer.flush();
			fileData.append(writer.toCharArray());
		} catch (IOException e) {
			throw e;
		} finally {
			// Errors raised while closing the streams are ignored, so they never hide the returned
			// content or a read error.
			try {
				writer.close(); reader.close();
				uReader.close();
			} catch (Exception e) {
			}
		}
		return fileData.toString();
	}
}
