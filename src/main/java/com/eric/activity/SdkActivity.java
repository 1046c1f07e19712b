/*
 * Hosts a Unity player as the game's only view and connects it to the ECUnionSDK account, payment,
 * analytics and ad services. onCreate first stores the instance in the static mGameMainActivity.
 * It then creates six ECAd objects, preloads the two video ads and starts login. The static entry
 * points called from Unity reach the ads and the SDK only through that static reference, so they
 * need onCreate to have run first. Ad callbacks report back to Unity's SdkController object with
 * UnitySendMessage, and each view-based ad reapplies its last requested visibility when it
 * finishes loading. Lifecycle, intent, configuration and result callbacks are passed to the Unity
 * player, the SDK and each non-null ad.
 */
package com.eric.activity;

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
import android.view.MotionEvent;
import android.view.Window;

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
import com.unity3d.player.UnityPlayer;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdkActivity extends Activity {
	private static final String TAG = SdkActivity.class.getSimpleName();
	/**
	 * Infeed ads are actually shown on one in every PIC_NUMBER visible requests; see
	 * showInfeedAdForVisibility for the counting.
	 */
	private static final int PIC_NUMBER = 5;
	/**
	 * Minimum gap in milliseconds between two show attempts of the same video type; the check is
	 * strictly greater than, so a gap of exactly 3000 is still refused.
	 */
	private static final long VIDEO_INTERVAL_TIME = 3000;

    /**
     * Assigned in onCreate and read by every static entry point below; each new instance
     * overwrites it.
     */
    public static SdkActivity mGameMainActivity = null;
    protected UnityPlayer mUnityPlayer;

	private ECAd bannerAd;
	private ECAd interstitialAd;
	private ECAd rewardVideoAd;
	private ECAd fullVideoAd;
	private ECAd feedAd;
	private ECAd infeedAd;

	/**
	 * Wall-clock times of the last reward and full-screen video show attempts, shared across
	 * instances; zero means no attempt yet and always passes the throttle.
	 */
	private static long mRewardVideoTime = 0;
	private static long mFullVideoTime = 0;

	/**
	 * Last visibility requested for each view-based ad; the ad's onAdReady reapplies it, so a
	 * request made while the ad was still loading still takes effect.
	 */
	private boolean mBannerIsShow = false;
	private boolean mFeedIsShow = false;
	/**
	 * Count of visible requests, used to choose which requests actually call showAd.
	 */
	private long mFeedShowNum = 0;
	private boolean mInfeedIsShow = false;
	private long mInfeedShowNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content view is set,
        // otherwise it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Stored before ads and login start so that static methods reached from their callbacks
        // find this instance.
        mGameMainActivity = this;
        // Unity reads its launch arguments from the intent's unity extra, so the possibly
        // rewritten value is put back before the player is built.
        final String updatedUnityArgs = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", updatedUnityArgs);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

		// init SDK
		// 初始化SDK
		ECUnionSDK.onMainActivityCreate(this);

		//广告初始化
		initAd();

		// login
		// 登录接口
		login();
    }

	/**
	 * Each ad is created only while its field is null, so a second call keeps the existing objects
	 * and listeners. Only the reward and full-screen videos are loaded here; the other types
	 * receive showAd when the game asks for them.
	 */
	public void initAd() {
		if (bannerAd == null) {
			bannerAd = new ECAd(this, new IECAdListener() {
				@Override
				public void onAdShow() {
					Log.i(TAG, "banner onAdShow");
				}

				@Override
				public void onAdFailed(final ECAdError error) {
					Log.i(TAG, "banner onAdFailed: " + error.toString());
				}

				@Override
				public void onAdReady() {
					Log.i(TAG, "banner onAdReady");
					// Applies the visibility last recorded by setBannerShow, which may have been
					// requested while this ad was still loading.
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
				public void onAdFailed(final ECAdError error) {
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

                    // Calls the OnAdClose method of Unity's SdkController object; the argument is
                    // always the literal szRet and carries no result.
                    UnityPlayer.UnitySendMessage("SdkController", "OnAdClose",
                            "szRet");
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
				public void onAdFailed(final ECAdError error) {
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
					// Starts loading the next reward video as soon as this one closes, so the
					// following showRewardVideoAd can find it ready.
					if (null != rewardVideoAd) {
						rewardVideoAd.loadAd("1000001392");
					}
				}

				@Override
				public void onAdReward() {
					Log.i(TAG, "rewardVideo onAdReward");
                    // Unity learns of an earned reward only through this OnAdReward message, which
                    // is separate from dismissal.
                    UnityPlayer.UnitySendMessage("SdkController", "OnAdReward",
                            "szRet");
				}

			}, ECAdType.REWARDVIDEO);

			// Preloads the reward video once at creation; later loads come from dismissal,
			// loadRewardVideoAd or a not-ready show attempt.
			if (null != rewardVideoAd) {
				rewardVideoAd.loadAd("1000001392");
			}
		}


		if (fullVideoAd == null) {
			fullVideoAd = new ECAd(this, new IECAdListener() {
				@Override
				public void onAdShow() {
					Log.i(TAG, "fullVideo onAdShow");
				}

				@Override
				public void onAdFailed(final ECAdError error) {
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

					if (null !=fullVideoAd) {
						// Reloads on close in the same way as the reward video.
						fullVideoAd.loadAd("1000001387");
					}

					// Sends the same OnAdClose message as the interstitial, so Unity receives no
					// indication of which ad closed.
					UnityPlayer.UnitySendMessage("SdkController", "OnAdClose",
							"szRet");
				}

				@Override
				public void onAdReward() {
					Log.i(TAG, "rewardVideo onAdReward");
				}

			}, ECAdType.FULLVIDEO);

			if (null != fullVideoAd) {
				fullVideoAd.loadAd("1000001387");
			}
		}

		if (feedAd == null) {
			feedAd = new ECAd(this, new IECAdListener() {
				@Override
				public void onAdShow() {
					Log.i(TAG, "feed onAdShow");
				}

				@Override
				public void onAdFailed(final ECAdError error) {
					Log.i(TAG, "feed onAdFailed: " + error.toString());
				}

				@Override
				public void onAdReady() {
					Log.i(TAG, "feed onAdReady");
					// Applies the visibility last recorded by setFeedShow once the feed ad is
					// ready.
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
				public void onAdFailed(final ECAdError error) {
					Log.i(TAG, "infeed onAdFailed: " + error.toString());
				}

				@Override
				public void onAdReady() {
					Log.i(TAG, "infeed onAdReady");
					// Applies the visibility last recorded by setInfeedShow once the infeed ad is
					// ready.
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
	 * Visibility is recorded first. A show request then calls showAd only when the counter is
	 * even, and increments the counter afterwards: counts 0, 2 and 4 show, while 1 and 3 only make
	 * the existing view visible. A hide request neither shows nor counts.
	 */
	public static void showFeedAdForVisibility(boolean bShow) {
		setFeedShow(bShow);

		if (bShow) {
			if (0== (mGameMainActivity.mFeedShowNum % 2)) {
				showFeedAd();
			}

			mGameMainActivity.mFeedShowNum++;
		}
	}

	public static void showFeedAd() {
		Log.i(TAG, "展示feed广告---->");

		if (null != mGameMainActivity.feedAd) {
			mGameMainActivity.feedAd.showAd("1000001388");
		}
	}

	public static void setFeedShow(boolean isShow) {
		// Recorded even when feedAd is null, so onAdReady can apply it later.
		mGameMainActivity.mFeedIsShow = isShow;

		if (null != mGameMainActivity.feedAd) {
			Log.i(TAG, "设置feed广告Visibility：" + isShow);
			mGameMainActivity.feedAd.setVisibility(isShow);
		}
	}

	public static void loadFullVideoAd() {
		if (null != mGameMainActivity.fullVideoAd) {
			Log.i(TAG, "加载全屏视频广告---->");
			mGameMainActivity.fullVideoAd.loadAd("1000001387");
		}
	}

	public static void showFullVideoAd() {
		long currentTime = System.currentTimeMillis();
		boolean canShow = false;
		// Example: last attempt at 10000 ms and a call at 12000 gives 2000, which is not over
		// 3000, so the call is ignored; a call at 13500 gives 3500 and proceeds.
		if (0 == mFullVideoTime || currentTime - mFullVideoTime > VIDEO_INTERVAL_TIME) {
			canShow = true;
		}

		if (canShow) {
			// The timestamp is taken before the readiness check, so a call that only triggers a
			// reload also starts a new 3000 ms window.
			mFullVideoTime = currentTime;

			if (null == mGameMainActivity.fullVideoAd) {
				return;
			}

			if (mGameMainActivity.fullVideoAd.isReady()) {
				Log.i(TAG, "展示全屏视频广告...");
				mGameMainActivity.fullVideoAd.showAd("1000001387");
			} else {
				Log.i(TAG, "full video ad is not ready");
				// When the ad is not ready, the call loads instead of showing and nothing retries
				// the show, so the game must ask again after the window passes.
				mGameMainActivity.fullVideoAd.loadAd("1000001387");
			}
		}
	}

	public static String setShowIniter(final boolean bShow) {
		// Can be called from any thread: the feed change is posted to the UI thread and the empty
		// string is returned before it runs.
		mGameMainActivity.runOnUiThread(new Runnable() {
			public void run() {
				mGameMainActivity.showFeedAdForVisibility(bShow);
			}
		});

		return "";
	}

	public static void loadRewardVideoAd() {
		if (null != mGameMainActivity.rewardVideoAd) {
			Log.i(TAG, "加载激励视频广告---->");
			mGameMainActivity.rewardVideoAd.loadAd("1000001392");
		}
	}

	/**
	 * Follows the same throttle and load-if-not-ready rule as showFullVideoAd, with its own
	 * timestamp, so reward and full-screen videos do not block each other.
	 */
	public static void showRewardVideoAd() {
		long currentTime = System.currentTimeMillis();
		boolean canShow = false;
		if (0 == mRewardVideoTime || currentTime - mRewardVideoTime > VIDEO_INTERVAL_TIME) {
			canShow = true;
		}

		if (canShow) {
			mRewardVideoTime = currentTime;

			if (null == mGameMainActivity.rewardVideoAd) {
				return;
			}

			if (mGameMainActivity.rewardVideoAd.isReady()) {
				Log.i(TAG, "展示激励视频广告...");
				mGameMainActivity.rewardVideoAd.showAd("1000001392");
			} else {
				Log.i(TAG, "reward video ad is not ready");
				mGameMainActivity.rewardVideoAd.loadAd("1000001392");
			}
		}
	}

	public static void showInterstitialAd() {
		// The interstitial has no throttle or readiness check; showAd is called on every request.
		if (null != mGameMainActivity.interstitialAd) {
			Log.i(TAG, "展示插屏---->");
			mGameMainActivity.interstitialAd.showAd("1000001393");
		}
	}

	/**
	 * Unlike feed and infeed, the banner calls showAd on every visible request.
	 */
	public static void showBannerAdForVisibility(boolean bShow) {
		setBannerShow(bShow);

		if (bShow) {
			showBanner();
		}
	}

	public static void showBanner() {
		if (null != mGameMainActivity.bannerAd) {
			Log.i(TAG, "展示banner---->");
			mGameMainActivity.bannerAd.showAd("1000001389");
		}
	}

	public static void setBannerShow(boolean isShow) {
		mGameMainActivity.mBannerIsShow = isShow;

		if (null != mGameMainActivity.bannerAd) {
			Log.i(TAG, "设置banner广告Visibility：" + isShow);
			mGameMainActivity.bannerAd.setVisibility(isShow);
		}
	}

	public static void showInfeedAdForVisibility(boolean bShow) {
		setInfeedShow(bShow);

		if (bShow) {
			// With PIC_NUMBER at 5, requests counted 0, 5 and 10 call showInfeedAd, and the four
			// between each of them only set visibility.
			if (0== (mGameMainActivity.mInfeedShowNum % PIC_NUMBER)) {
				showInfeedAd();
			}

			mGameMainActivity.mInfeedShowNum++;
		}
	}

	public static void showInfeedAd() {
		if (null != mGameMainActivity.infeedAd) {
			Log.i(TAG, "展示贴片广告---->");
			// Passes an empty position id, unlike the other ad types.
			mGameMainActivity.infeedAd.showAd("");
		}
	}

	public static void setInfeedShow(boolean isShow) {
		mGameMainActivity.mInfeedIsShow = isShow;

		if (null != mGameMainActivity.infeedAd) {
			Log.i(TAG, "设置infeed广告Visibility：" + isShow);
			mGameMainActivity.infeedAd.setVisibility(isShow);
		}
	}

    /**
     * Builds a PayInfo with a fresh order id and the fixed pay code test1, then hands it to
     * ECUnionSDK with a listener that only logs success and failure and ignores cancel.
     */
    public static void pay() {
		// 创建支付信息对象
		PayInfo payInfo = new PayInfo();
		// 游戏订单号
		String cpOrderId = getOrderIdByTime();
		// 订单号
		payInfo.setCpOrderId(cpOrderId);
		// 计费点code
		payInfo.setPayCode("test1");
		// 支付结果监听器
		IECEPayResultListener payResultListener = new IECEPayResultListener() {

			@Override
			public void onSuccess(PaymentResultInfo resultInfo) {
				Log.i(TAG, "pay onSuccess " + resultInfo.toString());
			}

			@Override
			public void onFailure(String errMsg) {
				Log.i(TAG, "pay onFailure errMsg=" + errMsg);
			}

			@Override
			public void onCancel() {
			}
		};

		ECUnionSDK.pay(mGameMainActivity, payInfo, payResultListener);

	}

	// 根据当前时间和随机数生成订单号
	public static String getOrderIdByTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmssSSS");
		SecureRandom r = new SecureRandom();
		// nextInt() % 100000 lies between -99999 and 99999, and the sign is then dropped.
		int rInt = (r.nextInt() % 100000);
		if (rInt < 0) {
			rInt = -rInt;
		}
		// The 17-digit timestamp is followed by the random part padded to five digits: a draw
		// leaving -42 becomes 42 and is written 00042.
		return String.format("%s%05d", sdf.format(new Date()), rInt);
	}

	/**
	 * checkMissingOrders
	 */
	public static void checkMissingOrders() {
		// Asks the SDK for paid orders whose reward is still outstanding; each result is only
		// logged.
		ECUnionSDK.checkMissingOrders(mGameMainActivity,new IMissingRewardResultListener() {

			@Override
			public void onSuccess(PaymentResultInfo resultInfo) {
				Log.i(TAG, "checkMissingOrders onSuccess " + resultInfo.toString());
			}

			@Override
			public void onFailure(String errMsg) {
				Log.i(TAG, "checkMissingOrders onFailure errMsg=" + errMsg);
			}
		});
	}

	/**
	 * 登录
	 */
	public static void login() {
		// The listener logs the returned user info and does not pass it on to Unity.
		IECELoginResultListener loginResultListener = new IECELoginResultListener() {

			@Override
			public void onSuccess(UserInfo info) {
				// 登录结果
				Log.i(TAG, "login onSuccess ");

				if (info != null) {
					Log.i(TAG, info.toString());
					if (!TextUtils.isEmpty(info.getUserId())) {
						info.getUserId();
					}

					if (!TextUtils.isEmpty(info.getUserName())) {
						info.getUserName();
					}
				}
			}

			@Override
			public void onFailure(String errMsg) {
				Log.i(TAG, "login onFailure errMsg=" + errMsg);
			}
		};
		ECUnionSDK.login(mGameMainActivity, loginResultListener);
	}

	/**
	 * 跳转到特殊地区购买页面
	 */
	public static void jumpSpecialArea() {
		ECUnionSDK.jumpSpecialArea(mGameMainActivity);
	}

	/**
	 * 上报游戏角色自定义信息
	 */
	public static void reportUserGameInfoData() {
		// All eight fields are sent as empty strings.
		Map<String, String> myGameInfo = new HashMap<String, String>();
		myGameInfo.put("roleId", ""); // 角色ID
		myGameInfo.put("roleName", ""); // 角色名
		myGameInfo.put("roleLevel", ""); // 角色等级
		myGameInfo.put("areaId", ""); // 角色区ID
		myGameInfo.put("areaName", ""); // 角色区名
		myGameInfo.put("chapter", "");
		myGameInfo.put("combatValue", "");
		myGameInfo.put("pointValue", "");
		ECUnionSDK.reportUserGameInfoData(mGameMainActivity, myGameInfo);
	}

	/**
	 * 自定义事件统计
	 * @param id 事件ID
	 */
	public static void onEvent(String id){
		ECUnionSDK.onEvent(mGameMainActivity, id);
	}
	/**
	 * 对象类型事件统计
	 * @param id 事件ID
	 */
	public static void onEventObject(String id) {
		Map<String, String> adMap = new HashMap<String, String>();
		// Every object event carries the single fixed entry ss=1 alongside the id.
		adMap.put("ss", "1");
		ECUnionSDK.onEventObject(mGameMainActivity, id, adMap);
	}
	/**
	 * 数值统计事件
	 * @param id 事件ID
	 * @param value 统计数值
	 */
	public static void onEventValue(String id,int value){
		//需要上传的数据放入map
		HashMap<String, String> eventload = new HashMap<>();
		// The map is sent empty, so only the id and the value carry data.
		ECUnionSDK.onEventValue(mGameMainActivity, id, eventload, value);
	}

	public static void querySubscriptionStatus() {
		ECUnionSDK.querySubscriptionStatus(mGameMainActivity,
				new IECQuerySubsResultListener() {

					@Override
					public void onSuccess(List<EPSubscriptionInfo> subsInfoList) {
						// A null list is skipped. Each entry's fields are read, but nothing is
						// returned or forwarded.
						if (subsInfoList != null) {
							for (int i = 0; i < subsInfoList.size(); i++) {
								EPSubscriptionInfo subsInfo = subsInfoList
										.get(i);
								// 计费点code
								subsInfo.getPayCode();
								// 计费点生效状态
								subsInfo.isSubsValid();
								// 购买时间
								subsInfo.getPurchaseTime();
								// 过期时间
								subsInfo.getExpirationDate();
							}
						}
					}

					@Override
					public void onFailure(String errMsg) {
						Log.i(TAG, errMsg);
					}
				});
	}

	public static void querySubscriptionRecords() {
		ECUnionSDK.querySubscriptionRecords(mGameMainActivity,
				new IECQuerySubsResultListener() {

					@Override
					public void onSuccess(List<EPSubscriptionInfo> subsInfoList) {
						// Same handling as querySubscriptionStatus, without reading the validity
						// flag.
						if (subsInfoList != null) {
							for (int i = 0; i < subsInfoList.size(); i++) {
								EPSubscriptionInfo subsInfo = subsInfoList
										.get(i);
								// 計費點code
								subsInfo.getPayCode();
								// 購買時間
								subsInfo.getPurchaseTime();
								// 過期時間
								subsInfo.getExpirationDate();
							}
						}
					}

					@Override
					public void onFailure(String errMsg) {
						Log.i(TAG, errMsg);
					}
				});
	}
    protected void onNewIntent(Intent intent)
    {
		// setIntent makes later getIntent calls return the new intent before the SDK and the ads
		// receive it.
		setIntent(intent);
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

    } // onNewIntent

    public void onSaveInstanceState (Bundle outState)
    {
        // The framework state is saved first, then each ad adds its own entries to the same
        // bundle.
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
    } // onSaveInstanceState

    protected void onDestroy ()
    {
		// call ECUnionSDK lifecycle function
		// 生命周期函数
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

        mUnityPlayer.destroy();
        super.onDestroy();
    } // onDestroy

    protected void onPause()
    {
        // The order is Android, then Unity, then the SDK, then each ad; onResume, onStart and
        // onStop use the same order.
        super.onPause();
        mUnityPlayer.pause();
		// call ECUnionSDK lifecycle function
		// 生命周期函数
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
    } // onPause

	protected void onResume()
    {
        super.onResume();

        mUnityPlayer.resume();
		// call ECUnionSDK lifecycle function
		// 生命周期函数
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
    } // onResume

    protected void onStart ()
    {
        super.onStart();

        mUnityPlayer.start();
		// call ECUnionSDK lifecycle function
		// 生命周期函数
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

    } // onStart

    protected void onStop ()
    {
        super.onStop();
        mUnityPlayer.stop();
		// call ECUnionSDK lifecycle function
		// 生命周期函数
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
    } // onStop

    public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    } // onLowMemory

    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the running-critical trim level is passed to Unity as low memory; every other level
        // is ignored here.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    } // onTrimMemory

    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
        // call ECUnionSDK lifecycle function
		// 生命周期函数
        ECUnionSDK.onConfigurationChanged(this, newConfig);


		if (bannerAd != null) {
			bannerAd.onConfigurationChanged(newConfig);
		}
		if (interstitialAd != null) {
			interstitialAd.onConfigurationChanged(newConfig);
		}
		if (rewardVideoAd != null) {
			rewardVideoAd.onConfigurationChanged(newConfig);
		}
		if (fullVideoAd != null) {
			fullVideoAd.onConfigurationChanged(newConfig);
		}
		if (feedAd != null) {
			feedAd.onConfigurationChanged(newConfig);
		}
		if (infeedAd != null) {
			infeedAd.onConfigurationChanged(newConfig);
		}
    } // onConfigurationChanged

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		ECUnionSDK.onActivityResult(this, requestCode, resultCode, data);
	}

    @Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		ECUnionSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

    public static String getMetaDataFromApplication(Context context, String metaKey, String
            defaultValue) {
        String metaValue = "";
        // A null context or an empty key returns an empty string, not defaultValue.
        if (context == null || TextUtils.isEmpty(metaKey)) {
            return metaValue;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != applicationInfo) {
                Object metaObject = applicationInfo.metaData == null ? null
                        : applicationInfo.metaData.get(metaKey);
                // A missing key or an empty string value yields defaultValue; any other value goes
                // through String.valueOf, so an integer entry of 5 returns "5".
                metaValue = ((null != metaObject) && (!(metaObject instanceof String) ||
                        !((String) metaObject).isEmpty()))
                        ? String.valueOf(metaObject) : defaultValue;
            }
            return metaValue;
        } catch (Exception e) {
            // On any lookup failure, such as the package not being found, the trace is printed and
            // an empty string is returned.
            e.printStackTrace();
        }
        return metaValue;
    } // getMetaDataFromApplication

    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    } // onWindowFocusChanged

    public boolean dispatchKeyEvent(KeyEvent event)
    {

		// A back press is consumed on key down and opens the SDK quit flow instead of reaching
		// Unity; the matching key up still goes through super to onKeyUp.
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
			// 调用SDK 退出接口
			Log.i(TAG,"调用退出接口---->");
			ECUnionSDK.quit(this, new IECQuitResultListener() {
				@Override
				public void onQuit() {
					//退出游戏
					SdkActivity.this.finish();
					// After finish, the process is killed and the VM exited, so nothing of the
					// game keeps running after the user confirms quitting.
					android.os.Process.killProcess(android.os.Process.myPid());
			        System.exit(0);
				}

				@Override
				public void onCancel() {
				}
			});

			return true  ;
		}

		// Multiple-action key events skip normal dispatch and go straight to Unity.
		if(event.getAction()==KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        Log.i(TAG, "onKeyDown: ");
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        // Returns the arguments unchanged; a subclass can override this to alter what Unity
        // receives at launch.
        return cmdLine;
    }

    /**
     * Event name and parameters built up by SdkSetAction and SdkAddEvent and sent by
     * SdkReportAction; they are static and shared by all callers.
     */
    static HashMap<String, String> m_ActionParams = new HashMap<String, String>();
    static String m_szAction;

    public static String ShowAd(String szPosition, String adParams)
    {
        System.out.println("SdkActivity::ShowAd: " + szPosition);

		// The lookup and the ad call run on the UI thread, so the empty string is returned before
		// any ad appears.
		mGameMainActivity.runOnUiThread(new Runnable() {
			public void run() {
				int nPosition = -1;
				// Names outside this list leave the code at -1, which matches no case below and
				// does nothing.
				switch (szPosition)
				{
					case "Reward": // 激励视频
						nPosition = 0;
						break;
					case "Video": // 全屏视频
						nPosition = 1;
						break;
					case "Interstitial": // 插屏视频
						nPosition = 2;
						break;
					case "Native": // 信息流
						nPosition = 3;
						break;
					case "open": // 开屏
						nPosition = 4;
						break;
					case "minimum": // 小窗
						nPosition = 5;
						break;
					case "select": // 豆包视频间隙
						nPosition = 6;
						break;
				}

				switch (nPosition) {
					case 0: // 激励视频
						mGameMainActivity.showRewardVideoAd();
						break;

					case 1: // 全屏视频
						mGameMainActivity.showFullVideoAd();
						break;

					case 2: // 插屏视频
						mGameMainActivity.showInterstitialAd();
						break;

					case 3: // 信息流
						mGameMainActivity.showFeedAdForVisibility(true);
						break;

					// The open, minimum and select positions are recognized, but no ad is shown
					// for them.
					case 4: // 开屏
						break;

					case 5: // 小窗
						break;

					case 6:  // 豆包视频间隙
						break;
				}
			}
		});


        return "";
    }

    
    public static String InitSdk(boolean nRewardFailedTimeOut) {
        System.out.println("sdk activity InitSdk");

        return "";
    }

    
    public static String SdkSetAction(String Action) {
        // Starts a new event by replacing the name and dropping earlier parameters, so it must be
        // called before SdkAddEvent.
        m_szAction = Action;

        m_ActionParams.clear();

        return "";
    }

    
    public static String SdkAddEvent(String szKey, String szValue) {
        // A repeated key overwrites the earlier value for the current event.
        m_ActionParams.put(szKey, szValue);

        return "";
    }

    
    public static String SdkReportAction() {
        // Sends the current name and parameters without clearing them, so a second report resends
        // the same event.
        ECUnionSDK.onEventObject(mGameMainActivity, m_szAction, m_ActionParams);
        return "";
    }

    public static String SdkReportAdsExposure(String szPosition) {
        return "";
    }

    public static String SdkReportAdsRewardComplete() {
        return "";
    }

    public static String SetShowBanner(boolean bShow) {
		// Posts the change to the UI thread: true records visibility and shows the banner, while
		// false only hides it.
		mGameMainActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (bShow) {
					mGameMainActivity.showBannerAdForVisibility(true);
				}
				else {
					mGameMainActivity.showBannerAdForVisibility(false);
				}
			}
		});

        return "";
    }

    
    public static String PreloadAds(String szPosition) {
        System.out.println("PreloadAds: " + szPosition);
        return "";
    }
}
