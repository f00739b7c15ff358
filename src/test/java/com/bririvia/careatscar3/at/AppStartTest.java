/*
 * Robolectric boots the app from its manifest, and these tests check start-up. They check which
 * Application class runs, which log lines its onCreate leaves, and that the launcher activity
 * hands over to Unity's activity and then finishes.
 */
package com.bririvia.careatscar3.at;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.welretia.superad.SplashActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void manifestApplicationRunsBothOnCreateBodies() {
        // WelretiaApplication is not imported, so it resolves in this test's own package.
        assertTrue(RuntimeEnvironment.getApplication() instanceof WelretiaApplication);
        // Each entry is joined as "tag: message" so that the expected lines compare as plain
        // strings. containsAll ignores order and any other entries.
        List<String> logs = ShadowLog.getLogs().stream().map(item -> item.tag + ": " + item.msg).collect(Collectors.toList());
        // Lines from the ADManager start and from the TalkingDataGA init both have to be there.
        assertTrue(logs.toString(), logs.containsAll(List.of("ADManager: This is oncreate", "ADManager: Data InitSuccess!",
                "TalkingDataGA: init appId=YOUR_TALKINGDATA_APP_ID channel=4399")));
    }

    @Test
    public void launcherSplashStartsTheMainActivityAndFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry has to be SplashActivity itself.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        // setup runs create, start and resume, so anything the splash does in onCreate has already
        // happened.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.unity3d.player.UnityPlayerActivity", started.getComponent().getClassName());
        // By then the splash must have called finish, so it does not stay on the back stack under
        // the game.
        assertTrue(splash.isFinishing());
    }
}
