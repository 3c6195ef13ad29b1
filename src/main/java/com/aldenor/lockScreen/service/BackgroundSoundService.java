package com.aldenor.lockScreen.service;

/**
 * Event batches and pixel calls; its controller is PixelCallService.
 */
public class BackgroundSoundService extends ControllerService {
}
