package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.badlogic.gdx.utils.StreamUtils;

/**
 * Stores a downloaded theme zip and unpacks it: the entries keep their paths under the target
 * folder (card_face/NNN.atlas, card_back/NNN.png, card_table/portrait/NNN.png, ...), and none
 * may lead out of it.
 */
public class ZipUtils {

    /**
     * Failure is never thrown: an IOException is printed and reported as false, and the stream is
     * closed on both paths.
     */
    public static boolean saveBytes(byte[] data, String filePath) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            StreamUtils.closeQuietly(out);
        }
    }

    /**
     * Entries are written in archive order, so a refused entry ends the unzip with the files
     * before it already written.
     */
    public static void unzip(File zipFile, String folderPath) throws Exception {
        ZipFile zip = new ZipFile(zipFile);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(folderPath, entry.getName());
                // an entry whose path leads out of the folder is refused, and the unzip fails
                if (!target.getCanonicalPath().startsWith(new File(folderPath).getCanonicalPath() + File.separator)) {
                    throw new IOException("zip entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // An entry's folder may have no entry of its own, or one that comes later, so its
                // parent folders are made here.
                target.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                OutputStream out = new FileOutputStream(target);
                try {
                    StreamUtils.copyStream(in, out);
                } finally {
                    StreamUtils.closeQuietly(in);
                    StreamUtils.closeQuietly(out);
                }
            }
        } finally {
            // Runs even when an entry is refused or a copy fails, so the archive is never left
            // open.
            zip.close();
        }
    }
}
