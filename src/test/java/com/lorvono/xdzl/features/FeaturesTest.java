/*
 * Calls RuntimeFeature actions through the page host after a logged-in start and checks their
 * effects on the activity and on model.Context. An action's result is the string the feature
 * returns: null for openWebview and quit, and a script reporting the missing function for names
 * that are not actions. The shared session is cleared after each test, so the next start begins
 * signed out.
 */
package com.lorvono.xdzl.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lorvono.xdzl.PageHost;
import com.lorvono.xdzl.Screens;
import com.lorvono.xdzl.model.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J18: the DCloud features named in assets/data/dcloud_properties.xml, called by the page after the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeaturesTest {

    @After
    public void signOut() {
        Context.clear();
    }

    @Test
    public void runtimeFeature() {
        Screens screens = new Screens();
        PageHost page = PageHost.on(screens, PageHost.startLoggedIn(screens));
        assertNull(page.feature("RuntimeFeature", "openWebview", "{\"url\":\"x.html\"}"));
        assertFalse(shadowOf(page.activity()).isTaskMovedToBack());
        // quit moves the task to the back; the openWebview call before it must not.
        assertNull(page.feature("RuntimeFeature", "quit", "{}"));
        assertTrue(shadowOf(page.activity()).isTaskMovedToBack());
        // the call's page and callback id are kept for later answers
        assertSame(page.webview(), Context.getWebview());
        // The id of the second feature call made on this page.
        assertEquals("PlusCallback2", Context.getCallbackId());
    }

    @Test
    public void dispatch() {
        Screens screens = new Screens();
        PageHost page = PageHost.on(screens, PageHost.startLoggedIn(screens));
        // only its own public @FeatureMethod methods are actions
        assertEquals("(function(){return 'not found the callbackSuccess function';})()",
                page.feature("RuntimeFeature", "callbackSuccess", "{}"));
        assertEquals("(function(){return 'not found the nope function';})()", page.feature("RuntimeFeature", "nope", "{}"));
        // An argument that is not a JSON object still runs quit.
        assertNull(page.feature("RuntimeFeature", "quit", "\"not an object\""));
        assertTrue(shadowOf(page.activity()).isTaskMovedToBack());
    }
}
