/*
 * Stand-in for JDT's Java editor (org.eclipse.jdt.ui), whose real class needs JavaPlugin running
 * in a started workbench: only what the toolkit's handlers call.
 */
package org.eclipse.jdt.internal.ui.javaeditor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.texteditor.AbstractDocumentProvider;
import org.eclipse.ui.texteditor.AbstractTextEditor;

/**
 * A Java editor on a document. It keeps its own input, for setInput needs an editor site, and
 * its document provider hands out the document for that input.
 */
public class CompilationUnitEditor extends AbstractTextEditor {
	private final IEditorInput input;

	public CompilationUnitEditor(IEditorInput input, IDocument document) throws CoreException {
		this.input = input;
		AbstractDocumentProvider provider = new AbstractDocumentProvider() {
			protected IDocument createDocument(Object element) {
				return document;
			}

			protected IAnnotationModel createAnnotationModel(Object element) {
				return null;
			}

			protected void doSaveDocument(IProgressMonitor monitor, Object element, IDocument document, boolean overwrite) {
			}

			protected IRunnableContext getOperationRunner(IProgressMonitor monitor) {
				return null;
			}
		};
		provider.connect(input);
		setDocumentProvider(provider);
	}

	public IEditorInput getEditorInput() {
		return input;
	}
}
