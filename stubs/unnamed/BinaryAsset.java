package unnamed;

import android.content.res.AssetManager;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the libGDX-style engine layer: a file handle. It is the engine's own FileHandle
 * (so a Texture can be made from it), either an asset read through the AssetManager or a local
 * file.
 */
public class BinaryAsset extends FileHandle {
    static {
        // Whoever makes a Texture from a file gets a working engine backend first.
        AppContext.installBackend();
    }

    /** Null for a local file. */
    private final AssetManager assets;

    BinaryAsset(AssetManager assets, String path) {
        super(path, FileType.Internal);
        this.assets = assets;
    }

    BinaryAsset(File file) {
        super(file, FileType.Absolute);
        this.assets = null;
    }

    @Override
    public boolean exists() {
        if (assets == null) {
            return super.exists();
        }
        try {
            assets.open(path()).close();
            return true;
        } catch (IOException e) {
            try {
                String[] names = assets.list(path());
                return names != null && names.length > 0;
            } catch (IOException e2) {
                return false;
            }
        }
    }

    @Override
    public InputStream read() {
        if (assets == null) {
            return super.read();
        }
        try {
            return assets.open(path());
        } catch (IOException e) {
            throw new GdxRuntimeException("Error reading file: " + path(), e);
        }
    }

    @Override
    public FileHandle child(String name) {
        String path = path().length() == 0 ? name : path() + "/" + name;
        return assets == null ? new BinaryAsset(new File(file, name)) : new BinaryAsset(assets, path);
    }

    @Override
    public FileHandle parent() {
        String parent = file.getParent();
        if (assets == null) {
            return new BinaryAsset(parent == null ? new File("/") : new File(parent));
        }
        return new BinaryAsset(assets, parent == null ? "" : parent.replace('\\', '/'));
    }

    public String getName() {
        return name();
    }

    /** The files of this folder whose names end with suffix. */
    public BinaryAsset[] listFiles(String suffix) {
        List<BinaryAsset> found = new ArrayList<>();
        if (assets == null) {
            String[] names = file.list();
            if (names != null) {
                for (String name : names) {
                    if (name.endsWith(suffix)) found.add(new BinaryAsset(new File(file, name)));
                }
            }
        } else {
            try {
                for (String name : assets.list(path())) {
                    if (name.endsWith(suffix)) found.add(new BinaryAsset(assets, path() + "/" + name));
                }
            } catch (IOException e) {
                throw new GdxRuntimeException("Error listing: " + path(), e);
            }
        }
        return found.toArray(new BinaryAsset[0]);
    }

    /** A stream writing this file, appended to or replacing it. */
    public OutputStream openOutput(boolean append) {
        return write(append);
    }
}
