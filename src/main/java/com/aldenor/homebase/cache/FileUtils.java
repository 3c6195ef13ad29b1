/*
 * Static file helpers for the cache: byte-size formatting, recursive folder size and deletion,
 * listing only subfolders, free-space lookup and UTF-8 text writing.
 */
package com.aldenor.homebase.cache;

import android.os.Build;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class FileUtils {

    public static String formatSize(long size) {
        String formatted;
        if (size < 1024) {
            formatted = size + "B";
        } else {
            // The exponent picks the unit letter: 1536 gives a base-1024 log of about 1.06, so 1
            // and "1.5KB"; 1048576 gives 2 and "1.0MB". String.format uses the default locale for
            // the decimal mark.
            int logValue = (int) (Math.log(size) / Math.log(1024));
            formatted = String.format("%.1f%sB", size / Math.pow(1024, logValue), "KMGTPE".charAt(logValue - 1));
        }
        return formatted;
    }

    public static void deleteRecursive(File file) {
        if (file == null) {
            return;
        }
        if (file.isDirectory()) {
            // Children go first because File.delete fails on a folder that still holds entries.
            for (File child : file.listFiles()) {
                deleteRecursive(child);
            }
        }

        if (!file.delete()) {
            // Whatever cannot be deleted now is queued for removal when the virtual machine exits.
            file.deleteOnExit();
        }
    }

    /**
     * Overwrites the whole file with the text as UTF-8.
     */
    public static void writeString(File file, String text) throws IOException {
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            writer.write(text);
        } finally {
            writer.close();
        }
    }

    public static File[] listDirs(File folder) {
        // Plain files in the folder are left out.
        return folder.listFiles(new DirectoryFilter());
    }

    /**
     * Expects a folder: its files' lengths are summed, recursing into subfolders.
     */
    public static long sizeOf(File file) {
        if (file == null) {
            return 0;
        }

        long size = 0;
        for (File child : file.listFiles()) {
            if (child.isFile()) {
                size += child.length();
            } else {
                size += sizeOf(child);
            }
        }

        return size;
    }

    @SuppressWarnings("deprecation")
    public static long availableSpace(File file) {
        StatFs stat = new StatFs(file.getAbsolutePath());
        long availableSpace;
        // Newer versions report bytes directly; older versions multiply blocks by block size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            availableSpace = stat.getAvailableBytes();
        } else {
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            availableSpace = availableBlocks * blockSize;
        }
        return availableSpace;
    }

}
