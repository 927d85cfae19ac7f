/*
 * Tidies a recorded OpenScript script by applying a fixed, ordered list of regex rewrites to its
 * Java source. The rewrites remove blocks that only call think(), remove beginStep/endStep
 * wrappers, drop a leading number argument before a string argument, and cut title, name and href
 * alternatives out of "or" xpath conditions. execute picks the OpenScript editor that holds the
 * active part, and tidyXpath rewrites that editor's first Java document.
 */
package oracle.cdc.oats.scripting.toolkit.handlers;

import java.util.regex.Pattern;

import oracle.oats.scripting.ui.editors.java.OracleJavaEditor;
import oracle.oats.scripting.ui.internal.editors.openScript.OpenScriptEditor;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jdt.internal.ui.javaeditor.CompilationUnitEditor;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class XpathCleanHandler extends AbstractHandler {

	private String[][] patterns = new String[][]{ 									
			{"^\\s*\\{\\s*(\\s*think\\(.*\\)\\;\\s*)*\\}\\s*$", ""}, // remove blocks that only call think()
			{"\\(\\s*\\d+\\,\\s+\\\"", "\\(\\\""},
			{"^\\s*beginStep.*\\s*[^\\{]*\\{", ""},
			{"^\\s*\\}\\s*endStep\\(\\)\\;", ""},
			{"\\s+or\\s+\\@title\\=\\'[^\\']*\\'", ""},
			{"\\s+or\\s+\\@name\\=\\'[^\\']*\\'", ""},
			{"\\s+or\\s+\\@href\\=\\'[^\\']*\\'", ""},
			{"\\@title\\=\\'[^\\']*\\'\\s+or\\s+", ""},
			{"\\@name\\=\\'[^\\']*\\'\\s+or\\s+", ""},
			{"\\@href\\=\\'[^\\']*\\'\\s+or\\s+", ""}
			
	};
	
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
		IWorkbenchPage page = window.getActivePage();
		
		if (page == null) return null;
		
		IEditorReference[] editorRefs = page.getEditorReferences();		
		IEditorPart activeEditor = page.getActiveEditor();
			
		for (IEditorReference editorRef : editorRefs) {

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
				
				if (isActivated) {					
					for (IEditorPart i : innerEditors) {
						innerEditorPart = i;
						IEditorInput innerEditorInput = innerEditorPart.getEditorInput();
						if (innerEditorPart !=  null && innerEditorInput != null && innerEditorPart instanceof OracleJavaEditor) {
							OracleJavaEditor javaEditor = (OracleJavaEditor) innerEditorPart;
							scriptEditor.activateEditor(javaEditor.getEditorId());
							
							// The editor is brought to the front before the check; the search
							// stops once one document has been rewritten, otherwise it moves to
							// the next Java editor.
							if (tidyXpath(innerEditorPart, innerEditorInput)) break;
						}
					}
				}
			}
		}
		return null;	
	}

	private boolean tidyXpath(IEditorPart editor, IEditorInput editorInput) {
		boolean cleaned = false;		
		if (editor instanceof CompilationUnitEditor) {
			CompilationUnitEditor javaEditor = (CompilationUnitEditor) editor;
			IDocument doc = javaEditor.getDocumentProvider().getDocument(editorInput);
			if (doc != null) {
				String content = doc.get();
				StringBuilder buff = new StringBuilder(content);
				for (int i = 0; i < patterns.length; i++) {
					String pattern = patterns[i][0];
					String replace = patterns[i][1];
					// MULTILINE lets ^ and $ match at each line, and each pass rewrites the result
					// of the previous one.
					buff.replace(0, buff.length(), Pattern.compile(pattern, Pattern.MULTILINE).matcher(buff.toString()).replaceAll(replace));
				}
				
				// The whole document is replaced even when no pattern matched.
				doc.set(buff.toString());
				cleaned = true;
			}
		}				
		return cleaned;
	}
}
