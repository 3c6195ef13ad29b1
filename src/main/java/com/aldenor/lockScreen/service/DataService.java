package com.aldenor.lockScreen.service;

/**
 * Screen on and off; its controller is ScreenServiceController.
 */
public class DataService extends ControllerService {
}
