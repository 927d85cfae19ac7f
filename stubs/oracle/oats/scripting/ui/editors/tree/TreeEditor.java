// Stand-in for Oracle OpenScript, which no registry serves: only what the handlers call.
package oracle.oats.scripting.ui.editors.tree;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.texteditor.AbstractTextEditor;

/** The tree page of a script editor; it keeps its own input, for setInput needs an editor site. */
public class TreeEditor extends AbstractTextEditor {
	private final IEditorInput input;

	public TreeEditor(IEditorInput input) {
		this.input = input;
	}

	public IEditorInput getEditorInput() {
		return input;
	}
}
