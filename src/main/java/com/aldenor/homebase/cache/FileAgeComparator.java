/*
 * Orders files by last-modified time, oldest first, treating null as time zero; trimCache sorts
 * article folders with it.
 */
package com.aldenor.homebase.cache;

import java.io.File;
import java.util.Comparator;

/**
 * Compares two File objects based on their modification time
 */
final class FileAgeComparator implements Comparator<File> {
    @Override
    public int compare(File rhs, File lhs) {
        return compareByAge(rhs, lhs);
    }

    public int compareByAge(File rhs, File lhs) {
        long diff = (rhs == null ? 0 : rhs.lastModified()) - (lhs == null ? 0 : lhs.lastModified());
        // Returns the sign of the long difference, since casting it to int could flip it.
        return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
    }
}
