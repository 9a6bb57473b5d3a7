/*
 * Keeps downloaded data as files in the app's private files directory. hashName builds a name from
 * the MD5 hex digest of a URL plus the thread id captured at construction, getCacheFile appends
 * "dat.hapt", and deleteCachedFiles removes names ending in that id and suffix, for example
 * "_1234dat.hapt" for id 1234. The streams returned by openOutput and copyStreamToFile stay open
 * for the caller to close. closeQuietly closes any Closeable, ignores null and prints an
 * IOException.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileCache {

    Context context;
    /**
     * Captured once in the constructor, this id tags every name hashName builds and selects what
     * deleteCachedFiles removes.
     */
    private int threadId;

    public FileCache(Context context) {
        threadId = 0;
        this.context = context;
        threadId = android.os.Process.myTid();
    }

    public BufferedOutputStream openOutput(String filename) {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            // MODE_PRIVATE replaces any existing file of that name; on FileNotFoundException null
            // is returned.
            fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            bos = new BufferedOutputStream(fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bos;
    }

    public BufferedOutputStream copyStreamToFile(String filename, BufferedInputStream bis) {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        byte[] bytes = new byte[1024];

        try {
            // Copies in 1024-byte chunks until read returns -1. The output stream stays open and
            // is wrapped for return even if the copy failed midway, so the caller owns closing it.
            fos = context.openFileOutput(filename, Context.MODE_PRIVATE);

            int readedBytes = bis.read(bytes);

            while (readedBytes != -1) {
                fos.write(bytes, 0, readedBytes);
                readedBytes = bis.read(bytes);
            }

            //Close the input stream
            bis.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (fos != null)
            bos = new BufferedOutputStream(fos);

        return bos;
    }

    public String getFilesDirPath() {
        return context.getFilesDir().getAbsolutePath();
    }

    public static void closeQuietly(Closeable file) {
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void deleteCachedFiles() {
        File directory = new File(getFilesDirPath());
        File[] files = directory.listFiles();
        if (files != null)
            for (File f : files) {
                if (f.getName().endsWith(threadId + "dat.hapt"))
                    f.delete();
            }

    }

    public File getCacheFile(String url) {
        return new File(context.getFilesDir().getPath(), this.hashName(url) + "dat.hapt");
    }

    public String hashName(String url) {
        MessageDigest digest;
        String hashString = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            byte[] urlBytes = url.getBytes();
            digest.update(urlBytes, 0, urlBytes.length);
            final BigInteger hashInt = new BigInteger(1, digest.digest());
            // %032x keeps leading zeros, so the digest is always 32 hex digits; any exception,
            // such as a null url, leaves the result null.
            hashString = String.format("%032x_%d", hashInt, threadId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashString;
    }
}
