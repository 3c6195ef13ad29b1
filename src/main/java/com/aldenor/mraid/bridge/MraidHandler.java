/*
 * Lists every operation that page script may request; MraidController implements it and
 * MraidBridge calls it. Queries return strings so they pass back to JavaScript as text, and
 * property setters take the page's raw strings, leaving parsing to the implementer.
 */
package com.aldenor.mraid.bridge;

public interface MraidHandler {
	
	public void close();
    public void createCalendarEvent(String str);
    public void expand(String url);
    public void setOrientationProperties(String orientationProperties);
    public void useCustomClose(boolean useCustomClose);
    public String getVersion();
    public void setResizeProperties(String str);
    public String getState();
    public void storePicture(String url);
    public void open(String url);
    public void playVideo(String url);
    public boolean supports(String feature);
    public String getMaxSize();
    public String getPlacementType();
    public String getResizeProperties();
    public String getScreenSize();
    /**
     * Takes no arguments; the implementer works from resize properties stored earlier.
     */
    public void resize();
	String getCurrentPosition();
	String getDefaultPosition();
	String getExpandProperties();
	String getOrientationProperties();
	boolean isViewable();
	void setExpandProperties(String str);

}
