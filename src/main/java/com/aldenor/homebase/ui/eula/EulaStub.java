/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.aldenor.homebase.ui.eula;

class EulaStub {
}
