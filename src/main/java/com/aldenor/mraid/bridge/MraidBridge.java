/*
 * Exposes the MraidHandler to page JavaScript. Each method carries @JavascriptInterface, which
 * WebView requires on API 17 and later before script may call it. Each one passes its argument
 * straight to the handler method of the same name and returns the handler's result unchanged. The
 * class keeps no state beyond that handler. WebView runs these calls on its own background thread
 * rather than the UI thread, so the handler methods run on that thread too.
 */
package com.aldenor.mraid.bridge;

import android.webkit.JavascriptInterface;

public class MraidBridge {
	
	private final MraidHandler handler;

	public MraidBridge(MraidHandler handler) {
		this.handler = handler;
	}
	
	@JavascriptInterface
	public void close() {
		this.handler.close();
	}

	@JavascriptInterface
	public void createCalendarEvent(String str) {
		this.handler.createCalendarEvent(str);
	}

	@JavascriptInterface
	public void expand(String str) {
		// The string is passed on as given, including null; the controller decides whether it is a
		// usable url.
		this.handler.expand(str);
	}

	@JavascriptInterface
	public String getCurrentPosition() {
		return this.handler.getCurrentPosition();
	}

	@JavascriptInterface
	public String getDefaultPosition() {
		return this.handler.getDefaultPosition();
	}

	@JavascriptInterface
	public String getExpandProperties() {
		return this.handler.getExpandProperties();
	}

	@JavascriptInterface
	public String getMaxSize() {
		return this.handler.getMaxSize();
	}

	@JavascriptInterface
	public String getOrientationProperties() {
		return this.handler.getOrientationProperties();
	}

	@JavascriptInterface
	public String getPlacementType() {
		return this.handler.getPlacementType();
	}

	@JavascriptInterface
	public String getResizeProperties() {
		return this.handler.getResizeProperties();
	}

	@JavascriptInterface
	public String getScreenSize() {
		return this.handler.getScreenSize();
	}

	@JavascriptInterface
	public String getState() {
		return this.handler.getState();
	}

	@JavascriptInterface
	public String getVersion() {
		return this.handler.getVersion();
	}

	@JavascriptInterface
	public boolean isViewable() {
		return this.handler.isViewable();
	}

	@JavascriptInterface
	public void open(String str) {
		this.handler.open(str);
	}

	@JavascriptInterface
	public void playVideo(String str) {
		this.handler.playVideo(str);
	}

	@JavascriptInterface
	public void resize() {
		this.handler.resize();
	}

	@JavascriptInterface
	public void setExpandProperties(String str) {
		this.handler.setExpandProperties(str);
	}

	@JavascriptInterface
	public void setOrientationProperties(String str) {
		this.handler.setOrientationProperties(str);
	}

	@JavascriptInterface
	public void setResizeProperties(String str) {
		this.handler.setResizeProperties(str);
	}

	@JavascriptInterface
	public void storePicture(String str) {
		this.handler.storePicture(str);
	}

	@JavascriptInterface
	public boolean supports(String str) {
		// Answers true or false from the handler's own feature list.
		return this.handler.supports(str);
	}

	@JavascriptInterface
	public void useCustomClose(boolean useCustomClose) {
		this.handler.useCustomClose(useCustomClose);
	}
	
}
