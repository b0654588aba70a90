package com.talritor.reader.ui.readview.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where the reader keeps a book on the device: one directory per book under the app's files dir,
 * holding chapter n as "n.txt" and the table of contents.
 */
public class FileUtils {

    public static String getBookDir(String bookId) {
        return new File(AppUtils.getAppContext().getFilesDir(), "book" + File.separator + bookId).getPath();
    }

    /**
     * Never null; the file need not exist (length 0 then). More than 10 bytes counts as cached.
     */
    public static File getChapterFile(String bookId, int chapter) {
        return new File(getBookDir(bookId), chapter + ".txt");
    }

    /**
     * Deletes a file or a whole directory; throws when something is left behind.
     */
    public static void deleteFileOrDirectory(String path) throws IOException {
        pribenix.reader.common.utils.FileUtils.delete(path);
        if (new File(path).exists()) {
            throw new IOException("Cannot delete " + path);
        }
    }

    public static byte[] readBytes(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) break;
                n += r;
            }
            return data;
        }
    }

    /**
     * Writes through a temporary file and renames it, so readers never see half a file.
     */
    public static void writeBytes(File file, byte[] data) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs() && !dir.exists()) {
            throw new IOException("Cannot create " + dir);
        }
        File tmp = new File(file.getPath() + "." + Thread.currentThread().getId() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            out.write(data);
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("Cannot write " + file);
        }
    }
}
