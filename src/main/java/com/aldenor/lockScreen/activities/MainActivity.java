package com.aldenor.lockScreen.activities;

/**
 * The lock screen; its controller is LockScreenController.
 */
public class MainActivity extends ControllerActivity {
}
