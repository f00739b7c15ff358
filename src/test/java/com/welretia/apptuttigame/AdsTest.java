/*
 * Robolectric tests that call WelreTiaGame and SuperADManager as the Unity game does and check the
 * log lines that the ad, analytics and Unity classes write under their tags. setUp creates a
 * UnityPlayerActivity, which sets UnityPlayer.currentActivity, then initialises WelreTiaGame with
 * the application, so each test starts with the SDKs already up. Robolectric clears ShadowLog
 * between tests, so every test's log begins with that init's lines. Example also uses the static
 * unity helper.
 */
package com.welretia.apptuttigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.unity3d.player.UnityPlayerActivity;
import com.welretia.superad.SuperADManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** WelreTiaGame and SuperADManager as Unity calls them, on the ad and analytics stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The amount and name come from the AdSlot that WelreTiaGame builds, and the ad's reward
     * callback echoes them back, so this fixes the configured reward at 10 "coin".
     */
    private static final String REWARD = "{\"rewardVerify\":true,\"rewardAmount\":10,\"rewardName\":\"coin\"}";
    private Activity activity;

    @Before
    public void setUp() {
        // setupActivity runs onCreate, so UnityPlayer.currentActivity is this activity before any
        // call.
        activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        // The init log lines that later tests check or skip come from this call.
        WelreTiaGame.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns only the messages for one tag, in the order they were logged.
     */
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** Calls a private static method of WelreTiaGame, as Unity's AndroidJavaClass does. */
    public static void unity(String name, Object... args) throws Exception {
        // Matches on name and argument count only, never on types, and invokes the first match.
        // getDeclaredMethods has no set order, so two overloads of the same count could be picked
        // either way, and a wrong argument type throws inside invoke.
        for (Method method : WelreTiaGame.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                // Lifts the private access check; the null receiver below works because the
                // methods are static.
                method.setAccessible(true);
                method.invoke(null, args);
                return;
            }
        }
        // If no method has that name and arity, the test fails loudly instead of passing silently.
        throw new NoSuchMethodException(name);
    }

    @Test
    public void initStartsBothSdksWithTheConfigValues() {
        // Exactly one init line each, holding the values from WelreTiaGame's config.
        assertEquals(List.of("init appId=5000001 appName=Welretia Game"), logs("TTAdSdk"));
        assertEquals(List.of("initConfig appId=DATA00001 channel=4399好游快爆"), logs("DCAgent"));
    }

    @Test
    public void resumeAndPauseReachTheAnalyticsAgent() {
        WelreTiaGame.onResume(activity);
        WelreTiaGame.onPause(activity);
        // subList(1, 3) skips entry 0, the initConfig line from setUp.
        assertEquals(List.of("onResume com.unity3d.player.UnityPlayerActivity", "onPause com.unity3d.player.UnityPlayerActivity"),
                logs("DCAgent").subList(1, 3));
    }

    @Test
    public void interactionAdShowsForTheFirstPlacementAndForAnId() throws Exception {
        unity("showInteractionAdUnity", activity);
        unity("showInteractionAdUnity", activity, "900000002");
        // The call without an id showed 900000001, the first InteractionAd placement, and the call
        // with an id showed that slot.
        assertEquals(List.of("slot 900000001 shows on com.unity3d.player.UnityPlayerActivity",
                "slot 900000002 shows on com.unity3d.player.UnityPlayerActivity"), logs("TTInteractionAd"));
    }

    @Test
    public void rewardReachesUnityAsJson() throws Exception {
        unity("showRewardVideoAdUnity", activity, "Game", "OnReward");
        unity("showRewardVideoAdUnity", activity, "900000002", "Shop", "OnVideo");
        // Both placements send the same JSON, each to the object and method it was given.
        assertEquals(List.of("Game.OnReward(" + REWARD + ")", "Shop.OnVideo(" + REWARD + ")"), logs("Unity"));
    }

    @Test
    public void superAdManagerLoadVideoSendsAdSuccess() {
        SuperADManager.getInstance().setListener(activity, "AdListener");
        SuperADManager.getInstance().loadVideo(activity, 1);
        // With a listener object set, loadVideo reports ADSuccess to it through UnitySendMessage.
        assertEquals(List.of("AdListener.ADSuccess()"), logs("Unity"));
    }

    @Test
    public void superAdManagerInsShowsTheInterstitial() {
        SuperADManager.getInstance().Ins(activity);
        assertEquals(List.of("slot 900000001 shows on com.unity3d.player.UnityPlayerActivity"), logs("TTInteractionAd"));
    }

    @Test
    public void superAdManagerExitSendsExitWindows() {
        SuperADManager.getInstance().setListener(activity, "AdListener");
        SuperADManager.getInstance().exit(activity);
        assertEquals(List.of("AdListener.ExitWindows()"), logs("Unity"));
        // exit leaves the closing to the game's own window: it sends ExitWindows and does not
        // finish the activity, in line with WelretiaSDK.isSupport answering false.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unknownPlacementAndCallsBeforeInitShowAndSendNothing() throws Exception {
        // An id with no placement shows nothing and sends nothing.
        unity("showInteractionAdUnity", activity, "404");
        unity("showRewardVideoAdUnity", activity, "404", "Game", "OnReward");

        // Sets the private static gameConfig to null by reflection, so the calls below act as if
        // init had never run.
        Field gameConfig = WelreTiaGame.class.getDeclaredField("gameConfig");
        gameConfig.setAccessible(true);
        gameConfig.set(null, null);
        unity("showInteractionAdUnity", activity);
        unity("showRewardVideoAdUnity", activity, "Game", "OnReward");
        SuperADManager.getInstance().loadVideo(activity, 1);
        SuperADManager.getInstance().Ins(activity);

        // None of the six calls above reached the interstitial ad or Unity.
        assertEquals(List.of(), logs("TTInteractionAd"));
        assertEquals(List.of(), logs("Unity"));
    }
}
