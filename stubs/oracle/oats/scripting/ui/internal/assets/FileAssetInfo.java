// Stand-in for Oracle OpenScript, which no registry serves: only what the handlers call.
package oracle.oats.scripting.ui.internal.assets;

import java.io.File;

import oracle.oats.scripting.common.assets.IAssetInfo;

/** An asset kept in a file, under the alias that the script gives it. */
public class FileAssetInfo implements IAssetInfo {
	private final String assetAlias;
	private final File assetFile;

	public FileAssetInfo(String assetAlias, File assetFile) {
		this.assetAlias = assetAlias;
		this.assetFile = assetFile;
	}

	public String getAssetAlias() {
		return assetAlias;
	}

	public File getAssetFile() {
		return assetFile;
	}
}
