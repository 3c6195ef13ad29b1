/*
 * Empty package-private class with no fields or methods.
 */
package com.aldenor.homebase.model;

class Marker {
	
}
