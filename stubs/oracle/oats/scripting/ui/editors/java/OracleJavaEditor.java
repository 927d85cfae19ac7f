// Stand-in for Oracle OpenScript, which no registry serves: only what the handlers call.
package oracle.oats.scripting.ui.editors.java;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.internal.ui.javaeditor.CompilationUnitEditor;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IEditorInput;

/** The Java page of a script editor. */
public class OracleJavaEditor extends CompilationUnitEditor {

	public OracleJavaEditor(IEditorInput input, IDocument document) throws CoreException {
		super(input, document);
	}

	public String getEditorId() {
		return getClass().getName();
	}
}
