/*
 * Adds resize, expand, collapse and position queries to the host; the controller casts its host to
 * this type.
 */
package com.aldenor.mraid;

public interface MraidView extends MraidHost {
	
	public void resize(int offsetX, int offsetY, int width, int height, int anchor);
	public void expand(String url);
	public void collapse();
	public ViewPosition getDefaultPosition();
	public ViewPosition getCurrentPosition();

}
