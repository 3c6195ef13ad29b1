package com.aldenor.homebase.ui;

/**
 * position is 0 when centered, -1 one page to the left and 1 one page to the right.
 */
public interface ParallaxPage {
  /**
   * Modifies this page's transition.
   * 
   * @param position the position of this page relative to the center position
   */
  void applyParallax(float position);
}
