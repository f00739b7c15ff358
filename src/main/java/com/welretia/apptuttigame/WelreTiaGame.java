/*
 * Connects the game, including a Unity player through UnitySendMessage, to the TTAdSdk ad SDK and
 * the DCAgent analytics agent. init must run first. It loads assets/welretia_config.xml into the
 * shared static gameConfig, then starts both SDKs with the app ids read from it. Each show method
 * builds an AdSlot from a WelreTiaAdConfig, loads the ad on the activity's UI thread and shows it
 * as soon as it loads. The Unity variants first pick a placement from gameConfig by type or by id.
 * Reward results leave this class only through onRewardVerify, either to a
 * WelreTiaRewardVideoAdListener or as a JSON message to a Unity object.
 */
package com.welretia.apptuttigame;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dataeye.DCAgent;
import com.unity3d.player.UnityPlayer;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WelreTiaGame {

    public static String WelreTiaGameTag = "WelreTia";

    /**
     * Assigned only inside readWelreTiaConfig. It stays null until the config has been read at
     * least as far as the three app fields, and the Unity methods check it before any lookup.
     */
    private static WelreTiaGameConfig gameConfig;
    /**
     * Reads the config first and starts the SDKs only afterwards. If the XML is missing or fails
     * before the app fields are read, this returns without initializing TTAdSdk or DCAgent.
     */
    public static void init(Context context)
    {
        Log.d(WelreTiaGameTag,"WelreTiaGame init");
        readWelreTiaConfig(context);

        if (gameConfig == null)
        {
            Log.d(WelreTiaGameTag,"gameConfig为空");
            return;
        }

        String appId = gameConfig.adAppId;
        Log.d(WelreTiaGameTag,"adAppId"+appId);
        String dataAppId = gameConfig.dataAppId;
        Log.d(WelreTiaGameTag,"dataAppId"+dataAppId);
        String adAppName = gameConfig.appName;
        Log.d(WelreTiaGameTag,"appName"+adAppName);
        // fall back to built-in defaults when the config is incomplete
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(dataAppId) || TextUtils.isEmpty(adAppName))
        {
            // One empty value is enough to replace all three. A config missing only the app name
            // therefore loses its ad and data app ids as well.
            appId = "YOUR_AD_APP_ID";
            dataAppId = "YOUR_DATA_APP_ID";
            adAppName = "疯狂车吃车3";
        }

        TTAdSdk.init(context,
                new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(false)
                        .appName(adAppName)
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .allowShowPageWhenScreenLock(true)
                        .directDownloadNetworkType(4, 5)
                        .supportMultiProcess(false)
                        .build());

        // Receives the data app id from above, which is the fallback value whenever any config
        // field was empty.
        DCAgent.initConfig(context, dataAppId, "4399好游快爆");
    }

    /**
     * Only forwards the resume to DCAgent; the ad SDK gets no lifecycle calls here. onPause below
     * does the same for pauses.
     */
    public static void onResume(Activity activity)
    {
        Log.d(WelreTiaGameTag,"WelreTiaGame onResume");
        DCAgent.onResume(activity);
    }

    public static void onPause(Activity activity)
    {
        Log.d(WelreTiaGameTag,"WelreTiaGame onPause");
        DCAgent.onPause(activity);
    }

    /**
     * The work is posted to the UI thread, so this returns before any ad loads. The slot is built
     * from the config's fields as they are when the runnable runs. A load error is only logged
     * with its message, and the caller gets no callback for failure or display.
     */
    public static void showInteractionAd(final Activity activity, final WelreTiaAdConfig config)
    {
        Log.d(WelreTiaGameTag,"WelreTiaGame showInteractionAd");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Creates a new TTAdNative bound to this activity on every call; nothing is cached
                // between requests.
                TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
                adNative.loadInteractionAd(config.getAdSlot(), new TTAdNative.InteractionAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        Log.e(WelreTiaGameTag,s);
                    }
                    @Override
                    public void onInteractionAdLoad(TTInteractionAd ttInteractionAd) {
                        ttInteractionAd.showInteractionAd(activity);
                    }
                });
            }
        });
    }

    /**
     * Uses the first InteractionAd placement in config file order. Before init, or when no such
     * placement exists, it returns silently.
     */
    public static void showInteractionAdUnity(final Activity activity)
    {
        Log.d(WelreTiaGameTag,"WelreTiaGame showInteractionAdUnity");
        if (gameConfig == null || gameConfig.adPlacements.size() == 0)
        {
            return;
        }

        List<WelreTiaPlacementConfig> placements = gameConfig.getPlacementsInfo("InteractionAd");
        if (placements == null || placements.size() == 0)
        {
            return;
        }
        WelreTiaPlacementConfig placement = placements.get(0);
        if (placement == null) {
            Log.d(WelreTiaGameTag,"param placementId is null, please check");
            return;
        }

        // The user id is null here, and the reward fields keep their defaults of null and 0.
        WelreTiaAdConfig config = new WelreTiaAdConfig(placement.placementId, null);
        config.imageAcceptedHeight = placement.imageHeight;
        config.imageAcceptedWidth = placement.imageWidth;
        config.adOrientation = placement.orientation;

        showInteractionAd(activity,config);
    }

    /**
     * Same flow as the public overload, except the placement is chosen by its id. A null or
     * unknown id logs a message and returns.
     */
    private static void showInteractionAdUnity(final Activity activity, String placementId)
    {
        Log.d(WelreTiaGameTag,"WelreTiaGame showInteractionAdUnity");

        if (gameConfig == null || gameConfig.adPlacements.size() == 0)
        {
            Log.d(WelreTiaGameTag,"WelreTiaGame SDK is not intialization, please check");
            return;
        }

        WelreTiaPlacementConfig placement = gameConfig.getPlacementInfo(placementId);
        if (placement == null) {
            Log.d(WelreTiaGameTag,"param placementId is null, please check");
            return;
        }

        WelreTiaAdConfig config = new WelreTiaAdConfig(placement.placementId, null);
        config.imageAcceptedHeight = placement.imageHeight;
        config.imageAcceptedWidth = placement.imageWidth;
        config.adOrientation = placement.orientation;
        showInteractionAd(activity,config);

    }

    /**
     * Uses the same UI-thread load as showInteractionAd. Of the playback callbacks, only
     * onRewardVerify reaches the listener, with the SDK's values passed through unchanged. Show,
     * bar click, close, completion and video errors are only logged. The listener may be null.
     */
    public static void showRewardVideoAd(final Activity activity, final WelreTiaAdConfig config, final WelreTiaRewardVideoAdListener listener)
    {
        Log.d(WelreTiaGameTag,"WelreTiaGame showRewardVideoAd");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
                adNative.loadRewardVideoAd(config.getAdSlot(), new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        Log.e(WelreTiaGameTag,s);
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                        // The interaction listener is attached before showRewardVideoAd is called,
                        // so callbacks from this showing reach it.
                        ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener()
                        {
                            @Override
                            public void onAdShow() {
                                Log.d(WelreTiaGameTag,"WelreTiaGame showRewordVideoAd onRewardVideoAdLoad onAdShow");
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                Log.d(WelreTiaGameTag,"WelreTiaGame showRewordVideoAd onRewardVideoAdLoad onAdVideoBarClick");
                            }

                            @Override
                            public void onAdClose() {
                                Log.d(WelreTiaGameTag,"WelreTiaGame showRewordVideoAd onRewardVideoAdLoad onAdClose");
                            }

                            @Override
                            public void onVideoComplete() {
                                Log.d(WelreTiaGameTag,"WelreTiaGame showRewordVideoAd onRewardVideoAdLoad onVideoComplete");
                            }

                            @Override
                            public void onVideoError() {
                                Log.d(WelreTiaGameTag,"WelreTiaGame showRewordVideoAd onRewardVideoAdLoad onVideoError");
                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                                Log.d(WelreTiaGameTag,"WelreTiaGame showRewordVideoAd onRewardVideoAdLoad onRewardVerify");
                                if (listener != null)
                                {
                                    listener.onRewardVerify(rewardVerify,rewardAmount,rewardName);
                                }
                            }
                        });

                        ttRewardVideoAd.showRewardVideoAd(activity);
                    }

                    @Override
                    public void onRewardVideoCached() {
                    }
                });
            }
        });

    }

    /**
     * Uses the first RewardVideoAd placement from firstRewardVideoAdConfig and does nothing when
     * there is none. The reward result is sent to the Unity object named listenerObjName, calling
     * its method listenerFunction.
     */
    private static void showRewardVideoAdUnity(final Activity activity, final String listenerObjName, final String listenerFunction)
    {
        Log.d(WelreTiaGameTag,"WelreTiaGame showRewardVideoAdUnity");

        WelreTiaAdConfig config = firstRewardVideoAdConfig();
        if (config == null)
        {
            return;
        }

        showRewardVideoAd(activity,config,new WelreTiaRewardVideoAdListener() {
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                Log.d(WelreTiaGameTag,"WelreTiaGame showRewardVideoAd listener");

                // The message is a JSON object string with the keys rewardVerify, rewardAmount and
                // rewardName. For example, a verified reward of 10 carries true, 10 and the reward
                // name.
                JSONObject param = new JSONObject();
                try {
                    param.put("rewardVerify",rewardVerify);
                    param.put("rewardAmount",rewardAmount);
                    param.put("rewardName",rewardName);

                    String finalParam = param.toString();
                    Log.d(WelreTiaGameTag,finalParam);
                    UnityPlayer.UnitySendMessage(listenerObjName, listenerFunction, finalParam);
                } catch (JSONException e) {
                    Log.d(WelreTiaGameTag,e.toString());
                }
            }
        });
    }

    /**
     * The first RewardVideoAd placement in config file order, as an ad config with its reward;
     * null before init or when there is none.
     */
    public static WelreTiaAdConfig firstRewardVideoAdConfig()
    {
        if (gameConfig == null || gameConfig.adPlacements.size() == 0)
        {
            Log.d(WelreTiaGameTag,"WelreTiaGame showRewardVideoAdUnity gameconfig null");
            return null;
        }

        List<WelreTiaPlacementConfig> placements = gameConfig.getPlacementsInfo("RewardVideoAd");
        if (placements == null || placements.size() == 0)
        {
            Log.d(WelreTiaGameTag,"WelreTiaGame showRewardVideoAdUnity placement null");
            return null;
        }
        WelreTiaPlacementConfig placement = placements.get(0);
        if (placement == null) {
            Log.d(WelreTiaGameTag,"param placementId is null, please check");
            return null;
        }

        // The user id is an empty string here, not null as in the interaction path. The reward
        // name and amount from the XML go into the slot.
        WelreTiaAdConfig config = new WelreTiaAdConfig(placement.placementId, "");
        config.rewardName = placement.rewardName;
        config.rewardAmount = placement.rewardAmount;
        config.imageAcceptedWidth = placement.imageWidth;
        config.imageAcceptedHeight = placement.imageHeight;
        config.adOrientation = placement.orientation;
        return config;
    }

    /**
     * Same as the other overload, but the placement is chosen by id. Its reward fields come from
     * that placement, so a non-reward placement sends a null name and an amount of 0.
     */
    private static void showRewardVideoAdUnity(final Activity activity, String placementId,final String listenerObjName, final String listenerFunction)
    {
        Log.d(WelreTiaGameTag,"WelreTiaGame showRewardVideoAdUnity");

        if (gameConfig == null || gameConfig.adPlacements.size() == 0)
        {
            Log.d(WelreTiaGameTag,"WelreTiaGame showRewardVideoAdUnity gameconfig null");
            return;
        }

        WelreTiaPlacementConfig placement = gameConfig.getPlacementInfo(placementId);
        if (placement == null) {
            Log.d(WelreTiaGameTag,"param placementId is null, please check");
            return;
        }

        WelreTiaAdConfig config = new WelreTiaAdConfig(placement.placementId, "");
        config.rewardName = placement.rewardName;
        config.rewardAmount = placement.rewardAmount;
        config.imageAcceptedWidth = placement.imageWidth;
        config.imageAcceptedHeight = placement.imageHeight;
        config.adOrientation = placement.orientation;

        // Sends the same JSON as the other overload, but does not log on entering the callback.
        showRewardVideoAd(activity,config,new WelreTiaRewardVideoAdListener() {
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

                JSONObject param = new JSONObject();
                try {
                    param.put("rewardVerify",rewardVerify);
                    param.put("rewardAmount",rewardAmount);
                    param.put("rewardName",rewardName);

                    String finalParam = param.toString();
                    Log.d(WelreTiaGameTag,finalParam);

                    UnityPlayer.UnitySendMessage(listenerObjName, listenerFunction, finalParam);
                } catch (JSONException e) {
                    Log.d(WelreTiaGameTag,e.toString());
                }
            }
        });

    }

    /**
     * Reads assets/welretia_config.xml. Any exception is logged and stops reading, so nothing
     * after the failing element is loaded.
     */
    private static void readWelreTiaConfig(Context context)
    {
        try {
            Log.d(WelreTiaGameTag,"aaaaa");
            InputStream stream = context.getResources().getAssets().open("welretia_config.xml");
            Log.d(WelreTiaGameTag,"bbbbb");
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            Log.d(WelreTiaGameTag,"ccccc");
            DocumentBuilder builder = factory.newDocumentBuilder();

            Log.d(WelreTiaGameTag,"ddddd");
            Document document;
            // The stream is closed in finally, so it is released even when parsing throws. The
            // exception still reaches the outer catch.
            try {
                document = builder.parse(stream);
            } finally {
                stream.close();
            }
            Log.d(WelreTiaGameTag,"eeeee");

            Element configEle = document.getDocumentElement();
            Log.d(WelreTiaGameTag,"fffff");

            // item(0) returns null when an element is absent, so getTextContent then throws a
            // NullPointerException, which the outer catch logs. Only the first occurrence of each
            // tag is read.
            String adAppId = configEle.getElementsByTagName("WelreTia_AdAppId").item(0).getTextContent();
            String dataAppId = configEle.getElementsByTagName("WelreTia_DataAppId").item(0).getTextContent();
            String appName = configEle.getElementsByTagName("WelreTia_AppName").item(0).getTextContent();
            Log.d(WelreTiaGameTag,"ggggg");

            // An exception before this point leaves gameConfig unchanged, which is null on the
            // first init. Calling init again replaces it with a newly read config.
            gameConfig = new WelreTiaGameConfig(adAppId, dataAppId, appName);
            Log.d(WelreTiaGameTag,"hhhhh");

            NodeList placements = configEle.getElementsByTagName("WelreTia_Placement");
            for (int i = 0; i < placements.getLength(); i++)
            {
                Element ele = (Element) placements.item(i);
                // getAttribute returns an empty string for a missing attribute, so such a
                // placement still loads, with an empty id or type.
                String placementId = ele.getAttribute("value");
                String placementType = ele.getAttribute("type");
                // parseInt throws on non-numeric text, including digits with surrounding
                // whitespace. That ends the loop and drops this placement and every one after it.
                int orientationconfig = Integer.parseInt(ele.getElementsByTagName("Orientation").item(0).getTextContent());
                int imagewidth = Integer.parseInt(ele.getElementsByTagName("ImageWidth").item(0).getTextContent());
                int imageheight = Integer.parseInt(ele.getElementsByTagName("ImageHeight").item(0).getTextContent());

                WelreTiaPlacementConfig placementInfo = new WelreTiaPlacementConfig(placementId,placementType);
                placementInfo.imageHeight = imageheight;
                placementInfo.imageWidth = imagewidth;
                placementInfo.orientation = orientationconfig;

                // Only RewardVideoAd placements must have RewardName and RewardAmount elements.
                // Other types keep null and 0 for these fields.
                if ("RewardVideoAd".equals(placementType))
                {
                    String rewardName = ele.getElementsByTagName("RewardName").item(0).getTextContent();
                    int rewardAmount = Integer.parseInt(ele.getElementsByTagName("RewardAmount").item(0).getTextContent());

                    placementInfo.rewardName = rewardName;
                    placementInfo.rewardAmount = rewardAmount;
                }

                // Placements are appended in document order. getPlacementsInfo keeps that order,
                // which decides the "first" placement the Unity methods use.
                gameConfig.addPlacement(placementInfo);
            }
        } catch (Exception e) {
            Log.d(WelreTiaGameTag,e.toString());
        }
    }

}
