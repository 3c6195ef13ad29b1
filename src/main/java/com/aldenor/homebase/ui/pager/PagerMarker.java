/*
 * Declares a package-private class with no members.
 */
package com.aldenor.homebase.ui.pager;

class PagerMarker {
}
