package com.aldenor.lockScreen.activities;

/**
 * EULA, tutorial or search, as DependencyManager decides from the SDK state.
 */
public class SettingsActivity extends ControllerActivity {
}
