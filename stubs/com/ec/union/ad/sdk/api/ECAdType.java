/* Stand-in for the union ad SDK's ad types. */
package com.ec.union.ad.sdk.api;

import java.util.Locale;

public enum ECAdType {
    BANNER, INTERSTITIAL, REWARDVIDEO, FULLVIDEO, FEED, INFEED;

    public String getAdType() {
        return name().toLowerCase(Locale.ROOT);
    }
}
