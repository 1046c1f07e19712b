/*
 * Stand-in for the Unity engine's player view. It renders no game: it is a plain FrameLayout that
 * records every call the activity makes on it, and every message sent to Unity, in order.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";

    /** Each call that reached a player, as its name followed by its arguments. */
    public static final List<String> calls = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    private static void record(String call) {
        Log.i(TAG, call);
        calls.add(call);
    }

    public void pause() {
        record("pause");
    }

    public void resume() {
        record("resume");
    }

    public void start() {
        record("start");
    }

    public void stop() {
        record("stop");
    }

    public void destroy() {
        record("destroy");
    }

    public void lowMemory() {
        record("lowMemory");
    }

    public void configurationChanged(Configuration configuration) {
        record("configurationChanged " + configuration.orientation);
    }

    public void windowFocusChanged(boolean hasFocus) {
        record("windowFocusChanged " + hasFocus);
    }

    public boolean injectEvent(InputEvent event) {
        record("injectEvent " + event);
        return true;
    }

    /**
     * Only recorded here, unlike Unity, whose call delivers the message to that method on the
     * named game object.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        record("UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
