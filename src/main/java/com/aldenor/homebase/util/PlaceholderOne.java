/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.aldenor.homebase.util;

class PlaceholderOne {

}
