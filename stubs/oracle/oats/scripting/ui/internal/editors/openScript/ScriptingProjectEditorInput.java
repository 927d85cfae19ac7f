// Stand-in for Oracle OpenScript, which no registry serves: only what the handlers call.
package oracle.oats.scripting.ui.internal.editors.openScript;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.oats.scripting.common.assets.IAssetInfo;
import oracle.oats.scripting.common.assets.IAssetInfo.AssetType;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/** The input of a script editor: the script's project. */
public class ScriptingProjectEditorInput implements IEditorInput {
	private final String name;
	private final ScriptingProject project;

	public ScriptingProjectEditorInput(String name, Map<AssetType, List<IAssetInfo>> assets) {
		this.name = name;
		this.project = new ScriptingProject(assets);
	}

	public ScriptingProject getScriptingProject() {
		return project;
	}

	public boolean exists() {
		return true;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return name;
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return name;
	}

	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}

	/** A script's project, with its assets by type. */
	public static class ScriptingProject {
		private final Map<AssetType, List<IAssetInfo>> assets;

		ScriptingProject(Map<AssetType, List<IAssetInfo>> assets) {
			this.assets = assets;
		}

		public List<IAssetInfo> getAssets(AssetType type) {
			return assets.getOrDefault(type, new ArrayList<IAssetInfo>());
		}
	}
}
