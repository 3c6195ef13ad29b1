/*
 * Manages a private app directory of resource files, grouped into subdirectories by category.
 * installResources copies the files from a source folder only when the marker file other/sdk.ver
 * does not hold the version constant. It writes the marker only after the copy succeeds, so a
 * failed or interrupted copy runs again on the next call.
 */
package com.aldenor.homebase.categories;

import android.content.Context;
import android.util.Log;

import com.aldenor.homebase.util.ResourceCopier;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class ResourceFiles {
	private static final String VERSION = "3.18";

	public static File resolveFile(Context context, String category, String name) {
		return new File(getResourcesDir(context), category + File.separator + name);
	}

	public static void installResources(Context context, String srcDir) {
		if (!hasCurrentVersion(context)) {
			if (ResourceCopier.copyResources(srcDir, getResourcesDir(context))) {
				writeVersionMarker(context);
			}
		}
	}

	/**
	 * A missing or unreadable marker counts as out of date, which makes installResources copy
	 * again.
	 */
	public static boolean hasCurrentVersion(Context context) {
		File f = resolveFile(context, "other", "sdk.ver");
		boolean r = false;
		try {
			FileReader fr = new FileReader(f);
			BufferedReader br = new BufferedReader(fr);
			try {
				r = VERSION.equals(br.readLine());
			} finally {
				br.close();
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return r;
	}

	private static File getResourcesDir(Context context) {
		return context.getDir("homeBaseResources", Context.MODE_PRIVATE);
	}

	public static String getResourcePath(Context context, String category, String resource) {
		return resolveFile(context, category, resource).getAbsolutePath();
	}

	/**
	 * If the file cannot be created, this logs and returns without writing a marker, so the next
	 * install copies again.
	 */
	private static void writeVersionMarker(Context context) {
		File f = resolveFile(context, "other", "sdk.ver");
		try {
			f.createNewFile();
		} catch (IOException e) {
			Log.w("HomeBaseSDK", e.getClass().getSimpleName() + " : " + e.getMessage());
			return;
		}
		try {
			FileWriter fw = new FileWriter(f);
			BufferedWriter bw = new BufferedWriter(fw);
			try {
				bw.write(VERSION);
			} finally {
				bw.close();
				fw.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
