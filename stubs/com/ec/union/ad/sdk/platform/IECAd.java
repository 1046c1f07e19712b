/* Stand-in for the union ad SDK's adapter interface, which each ad network's adapter implements. */
package com.ec.union.ad.sdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import org.json.JSONObject;

public interface IECAd {
    void load(Activity activity, ViewGroup container, String posId, JSONObject adParam, IECAdListener listener);

    void show(Activity activity, ViewGroup container, String posId, JSONObject adParam, IECAdListener listener);

    boolean isReady();

    void entryAdScenario(String scenario);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onStart(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void setVisibility(boolean visibility);

    void onSaveInstanceState(Activity activity, Bundle bundle);

    void onConfigurationChanged(Activity activity, Configuration configuration);
}
