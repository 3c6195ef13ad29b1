/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.aldenor.homebase.cache;

@SuppressWarnings("UnusedDeclaration")
class EmptyHolder {
}
