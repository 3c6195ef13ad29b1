package com.aldenor.lockScreen.service;

/**
 * Setup or feed refresh, as DependencyManager decides from the SDK state.
 */
public class HomeBaseService extends ControllerService {
}
