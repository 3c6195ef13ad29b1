package com.aldenor;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import stubs.AndroidSystem;

/**
 * Runs each test on a fresh install: Robolectric gives every test new app data, and the SDK's
 * static caches, which would outlive it in the shared class loader, are emptied here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

    protected Application app;
    protected AndroidSystem system;

    @Before
    public void freshInstall() throws Exception {
        app = RuntimeEnvironment.getApplication();
        system = new AndroidSystem(app);
        clear("com.aldenor.homebase.cache.ConfigCache", "instance");
        clear("com.aldenor.homebase.cache.TrendsCache", "instance");
        clear("com.aldenor.homebase.cache.ScreenSizeCache", "instance");
        clear("com.aldenor.homebase.cache.SelectedCategoriesStore", "instance");
        clear("com.aldenor.homebase.SessionReporter", "session");
        clear("com.aldenor.homebase.EventBatcher", "pendingEvents");
        clear("com.aldenor.Ioc.DependencyManager", "sContext");
    }

    private static void clear(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, null);
    }
}
