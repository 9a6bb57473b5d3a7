package unnamed;

import android.content.res.AssetManager;

import java.io.File;

/**
 * Stand-in for the libGDX-style engine layer: the file access of the engine. Asset files come
 * from the app's AssetManager; local and storage files live under the app's files directory.
 */
public class AssetFiles {
    private final AssetManager assets;
    private final File filesDir;

    public AssetFiles(AssetManager assets, String filesDir) {
        this.assets = assets;
        this.filesDir = new File(filesDir);
    }

    /** A local file of the app (under its files directory). */
    public BinaryAsset getFile(String name) {
        return new BinaryAsset(new File(filesDir, name));
    }

    public boolean isStorageAvailable() {
        return filesDir.isDirectory() && filesDir.canWrite();
    }

    /** A file packed with the app, read through the AssetManager. */
    public BinaryAsset getAssetFile(String path) {
        return new BinaryAsset(assets, path);
    }

    /** A file the app stored itself, such as a downloaded theme (under its files directory). */
    public BinaryAsset getStorageFile(String path) {
        return getFile(path);
    }

    File getFilesDir() {
        return filesDir;
    }
}
