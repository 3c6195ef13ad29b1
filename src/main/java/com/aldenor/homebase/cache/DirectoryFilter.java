package com.aldenor.homebase.cache;

import java.io.File;
import java.io.FileFilter;

/**
* Filters out files and leaves only folders
*/
final class DirectoryFilter implements FileFilter {
  /**
   * Keeps only directories, so loose JSON files are ignored by trimming.
   */
  @Override
  public boolean accept(File pathname) {
      return pathname.isDirectory();
  }
}
