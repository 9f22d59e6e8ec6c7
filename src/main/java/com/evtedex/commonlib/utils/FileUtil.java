/*
 * Plain file helpers. One reads a whole asset as UTF-8 text, one deletes a file or a directory
 * tree depth-first, and one copies a stream into a file, creating missing parent directories. The
 * readers and the copier all use try-with-resources, so streams are closed on both success and
 * failure.
 */
package com.evtedex.commonlib.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {

    /**
     * The whole asset file as UTF-8 text, or null when it cannot be read.
     */
    public static String readAssets(Context context, String fileName) {
        // The asset stream is closed by try-with-resources, even when reading fails.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 at the end of the stream; each chunk is written only up to the count
            // actually read.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Deletes the directory with everything in it (or the single file).
     */
    public static boolean deleteDir(File dir) {
        // A null or missing path gives false without touching anything.
        if (dir == null || !dir.exists()) {
            return false;
        }
        if (dir.isDirectory()) {
            // Children are deleted first because a directory can only be removed once it is empty.
            // listFiles can give null on an I/O error. The children's results are ignored, so a
            // failure shows up only as a false from the final delete.
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDir(child);
                }
            }
        }
        return dir.delete();
    }

    /**
     * Copies the stream into the file and closes the stream.
     */
    public static void inputStream2File(InputStream in, File file) throws IOException {
        File parent = file.getParentFile();
        // The mkdirs result is not checked; if the directory still cannot be made, opening the
        // FileOutputStream throws instead.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Declaring the caller's stream as a resource closes it here on both paths. The
        // FileOutputStream replaces any existing file content.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        }
    }
}
