// Stand-in for Oracle OpenScript, which no registry serves: only what the handlers call.
package oracle.oats.scripting.ui.internal.editors.openScript;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.part.AbstractMultiEditor;

/** The editor of a script, holding its pages (getInnerEditors()). */
public class OpenScriptEditor extends AbstractMultiEditor {

	public OpenScriptEditor(IEditorPart... pages) {
		setChildren(pages);
	}

	/** Brings the page of that editor to the front; with no window here, every page is in view. */
	public void activateEditor(String editorId) {
	}

	public void createPartControl(Composite parent) {
	}

	public Composite getInnerEditorContainer(IEditorReference innerEditorReference) {
		return null;
	}

	protected void innerEditorsCreated() {
	}
}
