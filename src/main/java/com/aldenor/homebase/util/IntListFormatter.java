/*
 * Joins ints with commas and no spaces: {1, 2} gives 1,2; empty gives an empty string.
 */
package com.aldenor.homebase.util;

public class IntListFormatter {

	public static String joinInts(int[] ints) {
		StringBuilder sb = new StringBuilder();
		String delim = "";
		for (int i : ints) {
			sb.append(delim).append(i);
			delim = ",";
		}
		return sb.toString();
	}

}
