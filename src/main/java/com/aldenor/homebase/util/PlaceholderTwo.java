/*
 * Declares another empty package-private class with no members at all.
 */
package com.aldenor.homebase.util;

class PlaceholderTwo {

}
