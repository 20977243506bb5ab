package com.oblaren.risk;

import androidx.startup.InitializationProvider;

import com.oblaren.risk.activity.MainMenuActivity;
import com.oblaren.risk.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * Kept apart: the process lifecycle outlives a test, and the managers of earlier tests' apps stay
 * observers of it (hence sets of events). It needs the first startup provider of the JVM, and
 * leaves the process stopped so that later tests see no ad.
 */
@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    private static Set<String> events() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .map(log -> log.msg).filter(msg -> msg.startsWith("adOpen")).collect(Collectors.toSet());
    }

    @Test
    public void returnToTheForegroundShowsTheLoadedAd() {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.oblaren.risk.androidx-startup");
        ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
        assertEquals(Collections.singleton("adOpenLoaded"), events());

        controller.pause().stop();
        events(); // the process stops about 700 ms after its last activity
        controller.start().resume();
        assertEquals(new HashSet<>(Arrays.asList("adOpenLoaded", "adOpenShown", "adOpenDismissed")), events());
        controller.pause().stop();
        events();
    }

    @Test
    public void theAdIsShownOnTheActivityInFront() throws Exception {
        ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
        menu.pause();
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        menu.stop();
        settings.pause();
        menu.restart().resume();
        settings.stop().destroy();

        Field manager = App.class.getDeclaredField("appOpenManager");
        manager.setAccessible(true);
        Field current = AppOpenManager.class.getDeclaredField("currentActivity");
        current.setAccessible(true);
        assertSame(menu.get(), current.get(manager.get(RuntimeEnvironment.getApplication())));
    }
}
