/*
 * Drives one ad's MRAID state machine on the Android side. The bridge forwards page script calls
 * into the MraidHandler methods here, which read or change the view state, the stored expand,
 * orientation and resize properties, and the host view. Every change the page must hear about goes
 * back as a script string built by ScriptUtil and injected through the host. The state starts at
 * LOADING in initialize() and becomes DEFAULT only when markReady() is called. After that, expand,
 * resize and close move it between DEFAULT, EXPANDED, RESIZED and HIDDEN.
 */
package com.aldenor.mraid;

import com.aldenor.mraid.bridge.MraidBridge;
import com.aldenor.mraid.bridge.MraidHandler;
import com.aldenor.mraid.properties.ExpandProperties;
import com.aldenor.mraid.properties.OrientationProperties;
import com.aldenor.mraid.properties.PositionJson;
import com.aldenor.mraid.properties.ResizeProperties;
import com.aldenor.mraid.properties.SizeJson;
import com.aldenor.mraid.enums.BridgeEvent;
import com.aldenor.mraid.enums.ForceOrientation;
import com.aldenor.mraid.enums.PlacementType;
import com.aldenor.mraid.enums.ResizeAnchor;
import com.aldenor.mraid.enums.SupportedFeature;
import com.aldenor.mraid.enums.ViewState;
import com.aldenor.mraid.util.ScriptUtil;

public class MraidController implements MraidHandler {
	
	private ExpandProperties expandProperties;
	private final PlacementType placementType;
	private OrientationProperties orientationProperties;
	/**
	 * Current view state; every change except the one in markReady() goes through setState so the
	 * page is told.
	 */
	private ViewState state;
	private final MraidHost host;
	/**
	 * Null until the page calls setResizeProperties; resize() and getResizeProperties() both
	 * handle the null case.
	 */
	private ResizeProperties resizeProperties;
	/**
	 * Close-button flag from the page; only markReady() pushes it to the host.
	 */
	private boolean useCustomClose;

	public MraidController(MraidHost host) {
		this.host = host;
		// The placement type is final and fixed to INTERSTITIAL for every controller built here.
		this.placementType = PlacementType.INTERSTITIAL;
		// initialize() must run after host is assigned because it asks the host for the screen
		// size.
		initialize();
	}
	
    private void fireEvent(BridgeEvent event) {
    	// The cast makes the varargs parameter a null array rather than an array holding one null
    	// element.
    	fireEventWithArgs(event, (Object[]) null);
    }
    
    private void fireEventWithArgs(BridgeEvent event, Object... args) {
		String script = "";
		// Each listed event maps to one mraid fire function. READY ignores args, and any other
		// event returns before anything is injected.
		switch (event) {
			case STATE_CHANGE:
				script = ScriptUtil.buildScriptCall("window.mraid.fireStateChangeEvent", args);
				break;
			case SIZE_CHANGE:
				script = ScriptUtil.buildScriptCall("window.mraid.fireSizeChangeEvent", args);
				break;
			case ERROR:
				script = ScriptUtil.buildScriptCall("window.mraid.fireErrorEvent", args);
				break;
			case READY:
				script = ScriptUtil.buildScriptCall("window.mraid.fireReadyEvent");
				break;
			case VIEWABLE_CHANGE:
				script = ScriptUtil.buildScriptCall("window.mraid.fireViewableChangeEvent", args);
				break;
			default:
				return;
		}
		getHost().injectJavascript(script);
    }
    
    private void setState(ViewState state) {
    	// RESIZED always refires, so each successful resize reports its state even when already
    	// resized; other states fire only on a real change.
    	if (state != this.state || state == ViewState.RESIZED) {
    		this.state = state;
    		fireEventWithArgs(BridgeEvent.STATE_CHANGE, state.toString());
    	}
    }

    public static String getPlatform() {
    	return "Android";
    }
    
    private MraidView getView() {
    	// Throws ClassCastException if the host does not also implement MraidView.
    	return (MraidView) this.host;
    }
    
    private MraidHost getHost() {
    	return this.host;
    }
    
    public Object createBridge() {
    	// The returned bridge forwards each page call back into this controller.
    	return new MraidBridge(this);
    }

    @Override
    public void createCalendarEvent(String str) {
    	//Implement me
	}

	@Override
	public void useCustomClose(boolean useCustomClose) {
		this.useCustomClose = useCustomClose;
	}

	@Override
	public void expand(String url) {
		if (this.placementType != PlacementType.INTERSTITIAL) {
			// From DEFAULT or RESIZED the ad becomes EXPANDED and reports the host's max size
			// rounded to whole dp, so 360.4 x 592.6 dp is sent as 360, 593. Other states skip this
			// but still reach the url step below.
			switch (state) {
				case RESIZED: case DEFAULT:
					setState(ViewState.EXPANDED);
					ViewSize maxSize = getHost().getMaxSize();
					fireEventWithArgs(BridgeEvent.SIZE_CHANGE, Integer.valueOf(Math.round(maxSize.getWidthDp())), Integer.valueOf(Math.round(maxSize.getHeightDp())));				
			}
			// With a url the view loads it expanded; otherwise the host takes its close-button
			// setting from the current expand properties.
			if (!ScriptUtil.isNullOrUndefined(url)) {
				getView().expand(url);
			} else {
    			getHost().setUseCustomClose(expandProperties.isUseCustomClose());
    		}
		}
    }
    
    public void initialize() {
    	this.useCustomClose = false;
		this.state = ViewState.LOADING;
		// The default expand properties span the screen size, and orientation may change with none
		// forced.
		this.expandProperties = new ExpandProperties(getHost().getScreenSize(), false, true);
		this.orientationProperties = new OrientationProperties(true, ForceOrientation.NONE);
    }

	@Override
	public void setExpandProperties(String properties) {
		expandProperties = new ExpandProperties(properties);
	}
    
    public void markReady() {
    	// Set directly, not through setState, so the page gets READY but no state-change event.
    	this.state = ViewState.DEFAULT;
    	fireEvent(BridgeEvent.READY);
    	// Interstitials that are already viewable get the stored custom-close flag at this point.
    	if (this.placementType == PlacementType.INTERSTITIAL && getHost().isViewable()) {
    		getHost().setUseCustomClose(useCustomClose);
    	}
    }

	@Override
	public void setOrientationProperties(String properties) {
		OrientationProperties props = new OrientationProperties(properties);
		// 0: none forced, 1: portrait, 2: landscape
		int forcedOrientation = 0;
		if (props.getForceOrientation() == ForceOrientation.PORTRAIT) {
			forcedOrientation = 1;
		} else if (props.getForceOrientation() == ForceOrientation.LANDSCAPE) {
			forcedOrientation = 2;
		}
		// Stored before the host is told, so getOrientationProperties() returns the new values
		// even if the host call throws.
		this.orientationProperties = props;
		getHost().setOrientation(props.isAllowOrientationChange(), forcedOrientation);
	}

	@Override
	public String getVersion() {
		return "2.0";
	}

	@Override
	public void setResizeProperties(String str) {
		this.resizeProperties = new ResizeProperties(str);
	}

	@Override
	public String getState() {
		return this.state.toString();
	}

	@Override
	public void storePicture(String url) {
		//Implement me
	}

	@Override
	public void close() {
    	// EXPANDED and RESIZED collapse back to DEFAULT, and DEFAULT hides to HIDDEN; LOADING and
    	// HIDDEN fall through with no effect.
    	switch (state) {
	    	case EXPANDED: case RESIZED:
	    		getView().collapse();
	    		setState(ViewState.DEFAULT);
	            // The position is read after collapse() has run and is reported in unrounded dp,
	            // unlike the rounded sizes in expand().
	            ViewPosition currentPosition = getView().getCurrentPosition();
	            fireEventWithArgs(BridgeEvent.SIZE_CHANGE, currentPosition.getWidthDp(), currentPosition.getHeightDp());
	    		return;
	    	case DEFAULT:
	    		getHost().hide();
	    		setState(ViewState.HIDDEN);
    	}
	}

	@Override
	public void open(String url) {
		getHost().open(url);
	}

	@Override
	public String getCurrentPosition() {
		// Position JSON comes from the view, so this also needs the host to be an MraidView.
		return new PositionJson(getView().getCurrentPosition()).toString();
	}

	@Override
	public void playVideo(String url) {
		//Treat same as open for now.
		open(url);
	}

	@Override
	public String getDefaultPosition() {
		return new PositionJson(getView().getDefaultPosition()).toString();
	}

	@Override
	public boolean supports(String feature) {
		SupportedFeature supportedFeature = SupportedFeature.fromValue(feature);
		// Only SMS, TEL and inline video report true.
		return supportedFeature == SupportedFeature.SMS || supportedFeature == SupportedFeature.TEL || supportedFeature == SupportedFeature.INLINE_VIDEO;
	}

	@Override
	public String getExpandProperties() {
		return expandProperties.toString();
	}

	@Override
	public String getOrientationProperties() {
		return orientationProperties.toString();
	}

	@Override
	public void resize() {
		if (placementType != PlacementType.INTERSTITIAL) {
			// EXPANDED answers with an error event naming the resize action. DEFAULT and RESIZED
			// need stored properties that have their required fields, and other states do nothing.
			switch (state) {
			case EXPANDED:
				fireEventWithArgs(BridgeEvent.ERROR, "Cannot resize when expanded state", "resize");
				return;
			case RESIZED: case DEFAULT:
				if (resizeProperties == null || !resizeProperties.hasRequiredFields()) {
					fireEventWithArgs(BridgeEvent.ERROR, "No resize properties", "resize");
					return;
				}
				if (!resizeProperties.isAllowOffscreen()) {
					//Determine if anchor + offset disallow offscreen
					
				}
				// The view gets the offsets, the size and the close position's index. The state
				// then becomes RESIZED and the requested width and height are reported.
				getView().resize(resizeProperties.getOffsetX(), resizeProperties.getOffsetY(), resizeProperties.getWidth(), resizeProperties.getHeight(), resizeProperties.getCustomClosePosition().getIndex());
				setState(ViewState.RESIZED);
				fireEventWithArgs(BridgeEvent.SIZE_CHANGE, resizeProperties.getWidth(), resizeProperties.getHeight());
				return;
			}
		}
	}

	@Override
	public String getMaxSize() {
		// Max and screen sizes go back to the page as JSON text built by SizeJson.
		return new SizeJson(getHost().getMaxSize()).toString();
	}

	@Override
	public String getPlacementType() {
		return placementType.toString();
	}

	@Override
	public String getResizeProperties() {
		// Without stored properties this reports defaults: zero offsets, an empty size, a
		// top-right close position and true as the final argument.
		return resizeProperties == null ? new ResizeProperties(0, 0, ViewSize.empty(), ResizeAnchor.TOP_RIGHT, true).toString() : resizeProperties.toString();
	}

	@Override
	public String getScreenSize() {
		return new SizeJson(getHost().getScreenSize()).toString();
	}

	@Override
	public boolean isViewable() {
		return getHost().isViewable();
	}

}
