package com.aldenor.homebase.categories;

/**
 * The EULA header picture as base64 PNG data. It is a plain placeholder: one solid slate panel,
 * on which EulaController draws the app icon.
 */
public class PngImages {

	/**
	 * Returns the same constant string on every call; turning it into a bitmap is left to the
	 * caller.
	 */
	public static String getPngBase64() {
		return "iVBORw0KGgoAAAANSUhEUgAAALQAAAB4CAIAAADUhU+qAAAA50lEQVR42u3SMQ0AAAgEsdeHDwzgf8AAAhiaVMHlUj1wigSYA3NgDsyBOTAH5sAcmANzgDkwB+bAHJgDc2AOzIE5MAeYA3NgDsyBOTAH5sAcmANzgDkwB+bAHJgDc2AOzIE5MAfmAHNgDsyBOTAH5sAcmANzYA4wB+bAHJgDc2AOzIE5MAfmAHNgDsyBOTAH5sAcmANzYA7MAebAHJgDc2AOzIE5MAfmwBxgDsyBOTAH5sAcmANzYA7MAebAHJgDc2AOzIE5MAfmwByYA8yBOTAH5sAcmANzYA7MgTnAHJgDc2AOzMEXCy+qRfLgRhd1AAAAAElFTkSuQmCC";
	}
}
