// Stand-in for Oracle OpenScript, which no registry serves: only what the handlers call.
package oracle.oats.scripting.common.assets;

/** An asset of a script, such as an object library. */
public interface IAssetInfo {

	public enum AssetType {
		OBJECTLIB
	}
}
