package com.aldenor.homebase.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ResourceCopier {

	/**
	 * Downloads the resources zip and unpacks it into dir, keeping its folders (fonts/,
	 * categories/, other/). True only when the whole zip was read and held at least one entry; a
	 * failed download or a broken zip gives false.
	 */
	public static boolean copyResources(String url, File dir) {
		int count = 0;
		try {
			ZipInputStream zip = new ZipInputStream(HttpHelper.openStream(url, 20000, 60000));
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				// Entry names are taken as paths under dir, folders included.
				File target = new File(dir, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					target.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(target);
					int read;
					while ((read = zip.read(buffer)) > 0) {
						out.write(buffer, 0, read);
					}
					out.close();
					// Only files are counted, so a zip holding nothing but folders gives false.
					count++;
				}
			}
			zip.close();
		} catch (Throwable th) {
			Log.w("HomeBaseSDK", th.getClass().getSimpleName() + " while copying resources : " + th.getMessage());
			return false;
		}
		return count > 0;
	}
}
