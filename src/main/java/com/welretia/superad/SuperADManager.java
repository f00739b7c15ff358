/*
 * Bridges calls from the Unity game to the Welretia ad SDK and reports results back to Unity. The
 * singleton holds no per-instance state. The static objname, set by setListener, names the Unity
 * object that receives every UnitySendMessage callback, so setListener should run before any
 * callback is expected. Most entry points move to the activity's UI thread before acting, and
 * several only log.
 */
package com.welretia.superad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.IAdsListener;
import com.unity3d.player.UnityPlayer;

public class SuperADManager {
    private static final String TAG = "ADManager";
    /**
     * The holder class loads on the first getInstance call, so the instance is built lazily, and
     * JVM class initialization makes that creation thread-safe.
     */
    private static class ADManagerHolder {
        private static final SuperADManager sInstance = new SuperADManager();
    }
    public static SuperADManager getInstance() {
        return SuperADManager.ADManagerHolder.sInstance;
    }

    public void applicationOnCreate(Context context){
        //自定义application初始化
        Log.d(TAG, "Data InitSuccess!");
    }

    public void onResume(Context context){
        Log.e(TAG, "onResume");
    }

    public void onPause(Context context){
        Log.e(TAG, "onPause");
    }

    /**
     * 初始化
     */
    public void init(Activity context){
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "This is init");
            }
        });
    }

    /**
     * 登录
     */
    public void login(Activity context){
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "This is login");
            }
        });
    }


    /**
     * Static and shared by all callers; the latest setListener call wins.
     */
    static String objname = "";
    /**
     * 设置回调对象
     */
    public void setListener(Activity context,String listenerObjName){
        objname = listenerObjName;
        Log.d(TAG,"设置回调对象为"+listenerObjName);//回调通讯
    }

    /**
     * 播放激励视频
     */

    public void loadVideo(Activity context, final int num){
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "This is loadVideo 广告位" + num);

                WelretiaSDK.getInstance().rewardedVideoAd(new IAdsListener() {
                    @Override
                    public void onAdsComplete() {
                        Log.d(TAG, "Video onAdsComplete");
                        callBcakUnity();
                    }

                    @Override
                    public void onAdsLoaded() {
                        Log.d(TAG, "Video onAdsLoaded");
                    }
                });
            }
        });
    }

    /**
     * 显示视频
     */
    public void video(Activity context){
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "This is video");
            }
        });
    }

    /**
     * 视频可以播放
     */
    public void videoCanShow(){
        // Not wrapped in runOnUiThread, so it sends VideoAdsLoadSuccess from whatever thread calls
        // it.
        Log.e(TAG,"视频缓存完成_回调对象名为:"+objname);
        UnityPlayer.UnitySendMessage(objname, "VideoAdsLoadSuccess", "");//汇报给Unity视频回调
    }
    /**
     * 分享
     */
    //不支持分享
    public void disableShare(){
        Log.e(TAG,"渠道不支持分享，屏蔽分享按钮");
        UnityPlayer.UnitySendMessage(objname, "DisableShare", "");//汇报给Unity分享回调
    }

    /**
     * 视频观看完成回调
     */
    public void callBcakUnity(){
        Log.e(TAG,"观看完成_回调对象名为:"+objname);
        UnityPlayer.UnitySendMessage(objname, "ADSuccess", "");//汇报给Unity视频回调
    }

    //渠道无激励视频 隐藏掉按钮
    public void disableADBbutton(){
        Log.e(TAG,"渠道无激励视频 隐藏按钮");
        UnityPlayer.UnitySendMessage(objname,"DisableADBbutton","");
    }

    /**
     * 插屏
     */
    public void loadIns(Activity context){
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "This is loadInsVideo");
            }
        });
    }

    /**
     * 显示插屏
     */
    public void Ins(Activity context){
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "This is Insvideo");
                WelretiaSDK.getInstance().interstitialAd();
            }
        });
    }

    /**
     * Uses the channel's own exit flow when the SDK reports support for "exit"; otherwise it asks
     * Unity, through ExitWindows, to show the game's own exit dialog.
     */
    public void exit(Activity context) {
        if (WelretiaSDK.getInstance().isSupport("exit")) {
            Log.d(TAG, "channel exit");
            WelretiaSDK.getInstance().exit();
        } else {
            Log.d(TAG, "game exit");
            //渠道未接退出 调用下面的退出触发函数
            exitWindows();
        }
    }

    public void exitWindows() {
        Log.e(TAG, "渠道无退出窗口 游戏使用自己的退出窗口 ");
        UnityPlayer.UnitySendMessage(objname, "ExitWindows", "");
    }
}
