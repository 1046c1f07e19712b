/*
 * Hosts the game's only activity and connects it to an ad, login and payment SDK. onCreate stores
 * the instance in a static field, registers with the SDK, builds six ad objects and starts a
 * login. The static helpers reach the ads and the SDK through that shared instance, so they work
 * only after onCreate has run. Visibility helpers record the requested state so that an ad's
 * onAdReady callback can apply it once loading finishes. The two video ads reload after each
 * dismissal and drop show requests that arrive within three seconds of the last accepted one, and
 * every lifecycle callback is passed first to the SDK and then to each non-null ad in a fixed
 * order.
 */
package com.ks.ndgs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.ec.union.ad.sdk.api.ECAd;
import com.ec.union.ad.sdk.api.ECAdType;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;
import com.ec.union.ecu.pub.ECUnionSDK;
import com.ec.union.ecu.spg.intface.IECELoginResultListener;
import com.ec.union.ecu.spg.intface.IECEPayResultListener;
import com.ec.union.ecu.spg.intface.IECQuerySubsResultListener;
import com.ec.union.ecu.spg.intface.IECQuitResultListener;
import com.ec.union.ecu.spg.intface.IMissingRewardResultListener;
import com.ec.union.ecu.spg.model.EPSubscriptionInfo;
import com.ec.union.ecu.spg.model.PayInfo;
import com.ec.union.ecu.spg.model.PaymentResultInfo;
import com.ec.union.ecu.spg.model.UserInfo;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameMainActivity extends Activity {

    private final static String TAG = "GameMainActivity";
    /**
     * Set in onCreate and read by every static helper below. Nothing in this class resets it, so
     * after a new activity is created it points at the newest one, and any helper called before
     * onCreate would dereference null.
     */
    public static GameMainActivity mGameMainActivity = null;

    /**
     * Wall-clock milliseconds of the last accepted showFullVideoAd request, where 0 means none
     * yet. Because it is static, it outlives any single activity instance.
     */
    private static long mFullVideoTime = 0; // 屏蔽全屏点击广告的间隔
    private static long mRewardVideoTime = 0; // 屏蔽激励视频点击广告的间隔

    private ECAd bannerAd; // banner广告
    /**
     * Counts visibility-on requests made through showBannerAdForVisibility. showAd fires when the
     * count is a multiple of five, starting with the first request.
     */
    private long mBannerShowNum = 0; // 用于计数banner多次展示
    /**
     * Last requested banner visibility, kept so that onAdReady can apply it when loading finishes
     * after the request was made.
     */
    private boolean mBannerIsShow; // banner广告是否显示
    private ECAd interstitialAd; // 插屏广告
    private ECAd rewardVideoAd; // 激励视频
    private ECAd fullVideoAd; // 全屏广告
    private ECAd feedAd; // feed广告
    /**
     * Same every-fifth counter as mBannerShowNum, but for showFeedAdForVisibility.
     */
    private long mFeedShowNum = 0; // 用于计数feed多次展示
    /**
     * Last requested feed visibility, which onAdReady applies when loading finishes.
     */
    private boolean mFeedIsShow; // feed是否显示
    private ECAd infeedAd; // 帖片广告
    /**
     * Same every-fifth counter as mBannerShowNum, but for showInfeedAdForVisibility.
     */
    private long mInfeedShowNum = 0; // 用于计数infeed多次展示
    /**
     * Last requested infeed visibility, which onAdReady applies when loading finishes.
     */
    private boolean mInfeedIsShow; // infeed是否显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run before login(), which passes the static instance rather than this to the
        // SDK.
        mGameMainActivity = this;
        ECUnionSDK.onMainActivityCreate(this);

        // Ads are built before login starts. The null checks inside initAd mean a repeated call
        // keeps the existing ads and their listeners.
        initAd();
        login();
    }

    public void onTestClick(View view) {
        view.getId();
    }

    /**
     * Creates each ad only while its field is null, pairing it with a listener that logs every
     * event. The banner, feed and infeed listeners also apply the stored visibility flag when
     * ready, and the reward and full video listeners start a new load when the ad is dismissed.
     */
    public void initAd() {

        if (bannerAd == null) {
            bannerAd = new ECAd(this, new IECAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "banner onAdShow");
                }

                @Override
                public void onAdFailed(ECAdError error) {
                    Log.i(TAG, "banner onAdFailed: " + error.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "banner onAdReady");
                    // setBannerShow may have run before this ad could be shown, so the remembered
                    // flag is applied again now that it is ready.
                    setBannerShow(mBannerIsShow);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "banner onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "banner onAdDismissed");
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "banner onAdReward");
                }
            }, ECAdType.BANNER);
        }
        if (interstitialAd == null) {
            interstitialAd = new ECAd(this, new IECAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial onAdShow");
                }
                @Override
                public void onAdFailed(ECAdError error) {
                    Log.i(TAG, "interstitial onAdFailed: " + error.toString());
                }
                @Override
                public void onAdReady() {
                    Log.i(TAG, "interstitial onAdReady");
                }
                @Override
                public void onAdClick() {
                    Log.i(TAG, "interstitial onAdClick");
                }
                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "interstitial onAdDismissed");
                }
                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial onAdReward");
                }
            }, ECAdType.INTERSTITIAL);
        }
        if (rewardVideoAd == null) {
            rewardVideoAd = new ECAd(this, new IECAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "rewardVideo onAdShow");
                }
                @Override
                public void onAdFailed(ECAdError error) {
                    Log.i(TAG, "rewardVideo onAdFailed: " + error.toString());
                }
                @Override
                public void onAdReady() {
                    Log.i(TAG, "rewardVideo onAdReady");
                }
                @Override
                public void onAdClick() {
                    Log.i(TAG, "rewardVideo onAdClick");
                }
                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "rewardVideo onAdDismissed");
                    if (rewardVideoAd != null) {
                        // Starts loading the next video as soon as this one closes, so that a
                        // later showRewardVideoAd finds it ready. It uses the same id as
                        // loadRewardVideoAd and showRewardVideoAd.
                        rewardVideoAd.loadAd("1000001392"); // 继续加载
                    }
                }
                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");
                }
            }, ECAdType.REWARDVIDEO);
        }
        if (fullVideoAd == null) {
            fullVideoAd = new ECAd(this, new IECAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "fullVideo onAdShow");
                }
                @Override
                public void onAdFailed(ECAdError error) {
                    Log.i(TAG, "fullVideo onAdFailed: " + error.toString());
                }
                @Override
                public void onAdReady() {
                    Log.i(TAG, "fullVideo onAdReady");
                }
                @Override
                public void onAdClick() {
                    Log.i(TAG, "fullVideo onAdClick");
                }
                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "fullVideo onAdDismissed");
                    if (fullVideoAd != null) {
                        // Reloads after dismissal so that the next showFullVideoAd can show
                        // immediately instead of only triggering a load. It uses the same id as
                        // the other full-video calls.
                        fullVideoAd.loadAd("1000001387"); // 继续加载
                    }
                }
                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");
                }
            }, ECAdType.FULLVIDEO);
        }
        if (feedAd == null) {
            feedAd = new ECAd(this, new IECAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "feed onAdShow");
                }
                @Override
                public void onAdFailed(ECAdError error) {
                    Log.i(TAG, "feed onAdFailed: " + error.toString());
                }
                @Override
                public void onAdReady() {
                    Log.i(TAG, "feed onAdReady");
                    // Applies the last flag given to setFeedShow, which may have been called
                    // before loading finished.
                    setFeedShow(mFeedIsShow);
                }
                @Override
                public void onAdClick() {
                    Log.i(TAG, "feed onAdClick");
                }
                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "feed onAdDismissed");
                }
                @Override
                public void onAdReward() {
                    Log.i(TAG, "feed onAdReward");
                }
            }, ECAdType.FEED);
        }
        if (infeedAd == null) {
            infeedAd = new ECAd(this, new IECAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "infeed onAdShow");
                }
                @Override
                public void onAdFailed(ECAdError error) {
                    Log.i(TAG, "infeed onAdFailed: " + error.toString());
                }
                @Override
                public void onAdReady() {
                    Log.i(TAG, "infeed onAdReady");
                    // Applies the last flag given to setInfeedShow, which may have been called
                    // before loading finished.
                    setInfeedShow(mInfeedIsShow);
                }
                @Override
                public void onAdClick() {
                    Log.i(TAG, "infeed onAdClick");
                }
                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "infeed onAdDismissed");
                }
                @Override
                public void onAdReward() {
                    Log.i(TAG, "infeed onAdReward");
                }
            }, ECAdType.INFEED);
        }
    }

    /**
     * Visibility is always updated, but a new ad is requested only on every fifth true call. For
     * example, with mFeedShowNum at 0, the first true call shows an ad and moves the count to 1,
     * the next four only toggle visibility, and the sixth (count 5) shows again. False calls hide
     * the ad without changing the count.
     */
    public static void showFeedAdForVisibility(boolean flag) {
        setFeedShow(flag);
        if(flag) {
            if(mGameMainActivity.mFeedShowNum % 5 == 0) {
                showFeedAd();
            }
            ++mGameMainActivity.mFeedShowNum;
        }
    }

    public static void showFeedAd() {
        Log.i(TAG, "展示feed广告---->");
        // The null check only guards against initAd not having run. A null mGameMainActivity would
        // still throw here.
        if(mGameMainActivity.feedAd != null) {
            mGameMainActivity.feedAd.showAd("1000001388");
        }
    }

    public static void setFeedShow(boolean flag) {
        // The flag is stored even while the ad is null, so the ready callback can still apply it
        // later.
        mGameMainActivity.mFeedIsShow = flag;
        if (mGameMainActivity.feedAd != null) {
            Log.i(TAG, "设置feed广告Visibility：" + flag);
            mGameMainActivity.feedAd.setVisibility(flag);
        }
    }

    public static void loadFullVideoAd() {
        if (mGameMainActivity.fullVideoAd != null) {
            Log.i(TAG, "加载全屏视频广告---->");
            // Loads without a readiness or time check. Repeated calls each issue a load.
            mGameMainActivity.fullVideoAd.loadAd("1000001387");
        }
    }

    /**
     * Shows the full video if it is ready and otherwise starts a load, at most once per three
     * seconds. For example, a call at t=10000 ms is accepted, a call at 12000 is ignored
     * (difference 2000) without moving the stored time, and a call at 13500 is accepted
     * (difference 3500 is over 3000).
     */
    public static void showFullVideoAd() {
        long t = System.currentTimeMillis();
        if (0 == mFullVideoTime || (t-mFullVideoTime) > 3000) {
            // The time is stored before the readiness check. A call that only starts a load
            // therefore still blocks requests for the next three seconds.
            mFullVideoTime = t;
            if (mGameMainActivity.fullVideoAd != null) {
                if (mGameMainActivity.fullVideoAd.isReady()) {
                    Log.i(TAG, "展示全屏视频广告...");
                    mGameMainActivity.fullVideoAd.showAd("1000001387");
                } else {
                    Log.i(TAG, "full video ad is not ready");
                    // When the ad is not ready, this only loads. The full-video onAdReady callback
                    // just logs, so the caller must request the show again after loading
                    // completes.
                    mGameMainActivity.fullVideoAd.loadAd("1000001387");
                }
            }
        }
    }

    public static void loadRewardVideoAd() {
        if (mGameMainActivity.rewardVideoAd != null) {
            Log.i(TAG, "加载激励视频广告---->");
            mGameMainActivity.rewardVideoAd.loadAd("1000001392");
        }
    }

    /**
     * Same three-second throttle and ready-or-load logic as showFullVideoAd, using its own static
     * timestamp, so the two video types do not block each other.
     */
    public static void showRewardVideoAd() {
        long t = System.currentTimeMillis();
        if (0 == mRewardVideoTime || (t-mRewardVideoTime) > 3000) {
            // As in showFullVideoAd, a request that only triggers a load still resets the
            // three-second window.
            mRewardVideoTime = t;
            if (mGameMainActivity.rewardVideoAd != null) {
                if (mGameMainActivity.rewardVideoAd.isReady()) {
                    Log.i(TAG, "展示激励视频广告...");
                    mGameMainActivity.rewardVideoAd.showAd("1000001392");
                } else {
                    Log.i(TAG, "reward video ad is not ready");
                    mGameMainActivity.rewardVideoAd.loadAd("1000001392");
                }
            }
        }
    }

    public static void showInterstitialAd() {
        // Interstitial requests have no throttle and no readiness check, so each call goes
        // straight to showAd.
        if (mGameMainActivity.interstitialAd != null) {
            Log.i(TAG, "展示插屏---->");
            mGameMainActivity.interstitialAd.showAd("1000001393");
        }
    }

    /**
     * Same every-fifth pattern as showFeedAdForVisibility. The first true call requests a banner,
     * and calls 2 through 5 only make the existing one visible.
     */
    public static void showBannerAdForVisibility(boolean flag) {
        setBannerShow(flag);
        if(flag) {
            if(mGameMainActivity.mBannerShowNum % 5 == 0) {
                showBanner();
            }
            ++mGameMainActivity.mBannerShowNum;
        }
    }

    public static void showBanner() {
        // Issues a new show request each time it is called. Visibility is handled separately by
        // setBannerShow.
        if(mGameMainActivity.bannerAd != null) {
            Log.i(TAG, "展示banner---->");
            mGameMainActivity.bannerAd.showAd("1000001389");
        }
    }

    public static void setBannerShow(boolean flag) {
        // The flag is recorded even when bannerAd is null, so that onAdReady can apply it once the
        // ad exists and loads.
        mGameMainActivity.mBannerIsShow = flag;
        if (mGameMainActivity.bannerAd != null) {
            Log.i(TAG, "设置banner广告Visibility：" + flag);
            mGameMainActivity.bannerAd.setVisibility(flag);
        }
    }

    /**
     * Same every-fifth pattern as showFeedAdForVisibility, applied to the infeed ad and its
     * counter.
     */
    public static void showInfeedAdForVisibility(boolean flag) {
        setInfeedShow(flag);
        if(flag) {
            if(mGameMainActivity.mInfeedShowNum % 5 == 0) {
                showInfeedAd();
            }
            ++mGameMainActivity.mInfeedShowNum;
        }
    }

    public static void showInfeedAd() {
        // Follows the same pattern as showFeedAd and is normally reached every fifth visibility-on
        // request through showInfeedAdForVisibility.
        if (mGameMainActivity.infeedAd != null) {
            Log.i(TAG, "展示贴片广告---->");
            mGameMainActivity.infeedAd.showAd("");
        }
    }

    public static void setInfeedShow(boolean flag) {
        // The flag is stored before the null check, so a later onAdReady can apply it.
        mGameMainActivity.mInfeedIsShow = flag;
        if (mGameMainActivity.infeedAd != null) {
            Log.i(TAG, "设置infeed广告Visibility：" + flag);
            mGameMainActivity.infeedAd.setVisibility(flag);
        }
    }

    /**
     * 支付接口
     */
    public static void pay() {
        // Each call builds a new order id from the clock plus a random suffix, while the pay code
        // is fixed. Success and failure are only logged, and cancellation does nothing.
        PayInfo payInfo = new PayInfo();
        payInfo.setCpOrderId(getOrderIdByTime());
        payInfo.setPayCode("test1");
        ECUnionSDK.pay(mGameMainActivity, payInfo, new IECEPayResultListener() {
            @Override
            public void onSuccess(PaymentResultInfo paymentResultInfo) {
                Log.i(TAG, "pay onSuccess " + paymentResultInfo.toString());
            }

            @Override
            public void onFailure(String errMsg) {
                Log.i(TAG, "pay onFailure errMsg=" + errMsg);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Builds a 22-character id: a 17-digit local timestamp followed by five random digits. For
     * example, a random value of -1234567 leaves a remainder of -34567, which becomes 34567, and a
     * value of 42 is padded to 00042.
     */
    public static String getOrderIdByTime() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        SecureRandom sr = new SecureRandom();
        // nextInt covers the whole int range, so the remainder falls between -99999 and 99999. The
        // sign flip below maps it into 0 through 99999.
        int rc = sr.nextInt() % 100000;
        if (rc < 0) {
            rc = -rc;
        }
        // %05d keeps the suffix at exactly five characters, so every id has the same length.
        return String.format("%s%05d", df.format(new Date()), rc);
    }

    // 调接口检查是否有掉单
    public static void checkMissingOrders() {
        // The SDK reports each recovered order through onSuccess. Both outcomes are only logged
        // here, and no reward is granted in this class.
        ECUnionSDK.checkMissingOrders(mGameMainActivity, new IMissingRewardResultListener() {
            @Override
            public void onSuccess(PaymentResultInfo paymentResultInfo) {
                Log.i(TAG, "checkMissingOrders onSuccess " + paymentResultInfo.toString());
            }

            @Override
            public void onFailure(String errMsg) {
                Log.i(TAG, "checkMissingOrders onFailure errMsg=" + errMsg);
            }
        });
    }

    /**
     * 登录接口
     */
    public static void login() {
        // The result arrives asynchronously through the listener, not as a return value. A null
        // userInfo is tolerated, and only a non-empty id or name replaces the local defaults.
        ECUnionSDK.login(mGameMainActivity, new IECELoginResultListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.i(TAG, "login onSuccess ");
                String userId = "";
                String userName = "";
                if (userInfo != null) {
                    Log.i(TAG, userInfo.toString());
                    if (!TextUtils.isEmpty(userInfo.getUserId())) {
                        userId = userInfo.getUserId();
                    }
                    if (!TextUtils.isEmpty(userInfo.getUserName())) {
                        userName = userInfo.getUserName();
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                Log.i(TAG, "login onFailure errMsg=" + errMsg);
            }
        });
    }

    /**
     * 跳转指定区域
     */
    public static void jumpSpecialArea(){
        ECUnionSDK.jumpSpecialArea(mGameMainActivity);
    }

    /**
     * 游戏数据上报
     */
    public static void reportUserGameInfoData(){
        // Sends a fixed set of eight role keys. Callers cannot supply values through this method.
        Map<String,String> roleInfoExt = new HashMap<>();
        roleInfoExt.put("roleId", "");
        roleInfoExt.put("roleName", "");
        roleInfoExt.put("roleLevel", "");
        roleInfoExt.put("areaId", "");
        roleInfoExt.put("areaName", "");
        roleInfoExt.put("chapter", "");
        roleInfoExt.put("combatValue", "");
        roleInfoExt.put("pointValue", "");
        ECUnionSDK.reportUserGameInfoData(mGameMainActivity, roleInfoExt);
    }

    //  无需携带参数事件上报 传递事件ID
    public static void onEvent(String eventId) {
        // Forwards only the event id. There is no local validation, so a null or empty id goes to
        // the SDK as given.
        ECUnionSDK.onEvent(mGameMainActivity, eventId);
    }

    // 携带参数事件上报
    public static void onEventObject(String eventId) {
        // Attaches one fixed parameter to the given event id.
        Map<Object, Object> params = new HashMap<>();
        params.put("ss", "1");
        ECUnionSDK.onEventObject(mGameMainActivity, eventId, params);
    }

    // 携带数值事件上报
    public static void onEventValue(String eventId, int value) {
        // Sends the numeric value together with an empty parameter map.
        HashMap<Object, Object> primaryParams = new HashMap<>();
        ECUnionSDK.onEventValue(mGameMainActivity, eventId, primaryParams, value);
    }

    /**
     * 查询订阅实时状态接口
     */
    public static void querySubscriptionStatus() {
        // On success, reads the pay code, validity flag, purchase time and expiration time of each
        // entry, and skips the loop when the list is null. A failure is only logged.
        ECUnionSDK.querySubscriptionStatus(mGameMainActivity, new IECQuerySubsResultListener() {
            @Override
            public void onSuccess(List<EPSubscriptionInfo> list) {
                if (null != list) {
                    for (int i=0; i<list.size(); i++){
                        EPSubscriptionInfo s = list.get(i);
                        String payCode = s.getPayCode();
                        boolean isSubsValid = s.isSubsValid();
                        long purchaseTime = s.getPurchaseTime();
                        long expirationDate = s.getExpirationDate();
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                Log.i(TAG, errMsg);
            }
        });
    }

    /**
     * 查询订阅记录接口
     */
    public static void querySubscriptionRecords() {
        // Same loop as querySubscriptionStatus over the purchase history, except that no validity
        // flag is read.
        ECUnionSDK.querySubscriptionRecords(mGameMainActivity, new IECQuerySubsResultListener() {
            @Override
            public void onSuccess(List<EPSubscriptionInfo> list) {
                if (null != list) {
                    for (int i=0; i<list.size(); i++){
                        EPSubscriptionInfo s = list.get(i);
                        String payCode = s.getPayCode();
                        long purchaseTime = s.getPurchaseTime();
                        long expirationDate = s.getExpirationDate();
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                Log.i(TAG, errMsg);
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's down event is intercepted and routed into the SDK's quit flow. Every
        // other key event goes to the normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.i(TAG, "调用退出接口---->");
            ECUnionSDK.quit(this, new IECQuitResultListener() {
                @Override
                public void onQuit() {
                    // On confirmation, the activity finishes and then the process is terminated
                    // outright. Cancelling leaves the game running.
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
                @Override
                public void onCancel() { }
            });
            // This consumes the down event. The matching up event does not meet the condition, so
            // it still reaches super.dispatchKeyEvent.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle method below follows the same order: super first, then the SDK, then each
        // non-null ad in declaration order (banner, interstitial, reward video, full video, feed,
        // infeed).
        ECUnionSDK.onStart(this);

        if (bannerAd != null) {
            bannerAd.onStart();
        }
        if (interstitialAd != null) {
            interstitialAd.onStart();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onStart();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onStart();
        }
        if (feedAd != null) {
            feedAd.onStart();
        }
        if (infeedAd != null) {
            infeedAd.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart is forwarded in the same order as onStart.
        ECUnionSDK.onRestart(this);

        if (bannerAd != null) {
            bannerAd.onRestart();
        }
        if (interstitialAd != null) {
            interstitialAd.onRestart();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onRestart();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onRestart();
        }
        if (feedAd != null) {
            feedAd.onRestart();
        }
        if (infeedAd != null) {
            infeedAd.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded after super.onResume, in the same order as the other lifecycle methods.
        ECUnionSDK.onResume(this);

        if (bannerAd != null) {
            bannerAd.onResume();
        }
        if (interstitialAd != null) {
            interstitialAd.onResume();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onResume();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onResume();
        }
        if (feedAd != null) {
            feedAd.onResume();
        }
        if (infeedAd != null) {
            infeedAd.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarded after super.onPause. The SDK comes before the ads, as in onResume.
        ECUnionSDK.onPause(this);

        if (bannerAd != null) {
            bannerAd.onPause();
        }
        if (interstitialAd != null) {
            interstitialAd.onPause();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onPause();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onPause();
        }
        if (feedAd != null) {
            feedAd.onPause();
        }
        if (infeedAd != null) {
            infeedAd.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Same forwarding order as onStart.
        ECUnionSDK.onStop(this);

        if (bannerAd != null) {
            bannerAd.onStop();
        }
        if (interstitialAd != null) {
            interstitialAd.onStop();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onStop();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onStop();
        }
        if (feedAd != null) {
            feedAd.onStop();
        }
        if (infeedAd != null) {
            infeedAd.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Here the SDK and the ads are released before super.onDestroy, the reverse of the other
        // methods, where super runs first. mGameMainActivity is left pointing at this instance.
        ECUnionSDK.onDestroy(this);

        if (bannerAd != null) {
            bannerAd.onDestroy();
        }
        if (interstitialAd != null) {
            interstitialAd.onDestroy();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onDestroy();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onDestroy();
        }
        if (feedAd != null) {
            feedAd.onDestroy();
        }
        if (infeedAd != null) {
            infeedAd.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent goes to the SDK and then to each ad, after super.
        ECUnionSDK.onNewIntent(this, intent);

        if (bannerAd != null) {
            bannerAd.onNewIntent(intent);
        }
        if (interstitialAd != null) {
            interstitialAd.onNewIntent(intent);
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onNewIntent(intent);
        }
        if (fullVideoAd != null) {
            fullVideoAd.onNewIntent(intent);
        }
        if (feedAd != null) {
            feedAd.onNewIntent(intent);
        }
        if (infeedAd != null) {
            infeedAd.onNewIntent(intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the ads receive the saved-state bundle. The SDK gets no call here, unlike in the
        // other lifecycle methods.
        super.onSaveInstanceState(outState);

        if (bannerAd != null) {
            bannerAd.onSaveInstanceState(outState);
        }
        if (interstitialAd != null) {
            interstitialAd.onSaveInstanceState(outState);
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onSaveInstanceState(outState);
        }
        if (fullVideoAd != null) {
            fullVideoAd.onSaveInstanceState(outState);
        }
        if (feedAd != null) {
            feedAd.onSaveInstanceState(outState);
        }
        if (infeedAd != null) {
            infeedAd.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Configuration changes go to the SDK and to every ad after super handles them.
        ECUnionSDK.onConfigurationChanged(this, configuration);

        if (bannerAd != null) {
            bannerAd.onConfigurationChanged(configuration);
        }
        if (interstitialAd != null) {
            interstitialAd.onConfigurationChanged(configuration);
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onConfigurationChanged(configuration);
        }
        if (fullVideoAd != null) {
            fullVideoAd.onConfigurationChanged(configuration);
        }
        if (feedAd != null) {
            feedAd.onConfigurationChanged(configuration);
        }
        if (infeedAd != null) {
            infeedAd.onConfigurationChanged(configuration);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are passed to the SDK unchanged. The activity itself handles no request codes.
        ECUnionSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Permission results are passed to the SDK unchanged, after super.
        ECUnionSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Reads a manifest meta-data entry as a string. It falls back to defValue only when the key is
     * missing or holds an empty string.
     */
    public static String getMetaDataFromApplication(Context context, String key, String defValue) {
        String metaData = "";
        // A null context or empty key returns metaData's initial value, not defValue.
        if(context == null || TextUtils.isEmpty(key)) {
            return metaData;
        }

        try {
            // If the manifest has no meta-data, metaData is null and every key counts as absent.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (null != appInfo) {
                Object value = appInfo.metaData == null ? null : appInfo.metaData.get(key);
                // A non-string value such as the integer 5 becomes "5". A missing key, or a value
                // that is an empty string, falls back to defValue.
                if(value != null && (!(value instanceof String) || !((String) value).isEmpty())) {
                    metaData = String.valueOf(value);
                } else {
                    metaData = defValue;
                }
            }
        } catch (Exception e) {
            // A failed lookup, such as the package name not being found, is printed and returns
            // the initial value rather than defValue.
            e.printStackTrace();
        }

        return metaData;
    }

}
