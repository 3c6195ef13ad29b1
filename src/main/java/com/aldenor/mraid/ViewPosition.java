package com.aldenor.mraid;

/**
 * A size plus its left and top offset.
 */
public class ViewPosition extends ViewSize {
	
	private float left;
	private float top;
	
	public float getLeft() {
		return left;
	}
	
	public float getTop() {
		return top;
	}

	protected ViewPosition() {
		// The zero size of ViewSize.empty(), which needs no View or Context.
		super();
	}

}
