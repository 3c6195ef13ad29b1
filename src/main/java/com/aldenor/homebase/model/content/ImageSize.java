/*
 * Image variants, each naming the file it is saved as and its Bitmap compress format and quality.
 */
package com.aldenor.homebase.model.content;

import android.graphics.Bitmap.CompressFormat;

public enum ImageSize {

	/**
	 * Both constants use JPEG at quality 80 and differ only in file name.
	 */
	FullSize("fullImage.jpg", CompressFormat.JPEG, 80), HalfSize("halfImage.jpg", CompressFormat.JPEG, 80);

	private final String fileName;
	private final CompressFormat format;
	private final int quality;

	ImageSize(String fileName, CompressFormat format, int quality) {
		this.fileName = fileName;
		this.format = format;
		this.quality = quality;
	}

	public String getFileName() {
		return fileName;
	}

	public CompressFormat getFormat() {
		return format;
	}

	public int getQuality() {
		return quality;
	}

}
