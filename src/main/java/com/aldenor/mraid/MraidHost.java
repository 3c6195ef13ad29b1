/*
 * Lists what the controller needs from the hosting view: close-button control, hiding, opening
 * urls, script injection, orientation, visibility and sizes.
 */
package com.aldenor.mraid;

public interface MraidHost {
	
	public void setUseCustomClose(boolean enabled);
	public void hide();
	public void open(String url);
	public void injectJavascript(String script);
	public void setOrientation(boolean allowOrientationChange, int forcedOrientation);
	public boolean isViewable();
	public ViewSize getMaxSize();
	public ViewSize getScreenSize();

}
