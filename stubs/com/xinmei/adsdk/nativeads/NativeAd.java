// Stand-in for the Kika/xinmei ad SDK class com.xinmei.adsdk.nativeads.NativeAd (no network): a
// native ad whose title is its placement id, with no icon and no creatives.
package com.xinmei.adsdk.nativeads;

import java.util.HashMap;
import java.util.Map;

public class NativeAd {
    private final String oid;

    public NativeAd(String oid) {
        this.oid = oid;
    }

    public String getTitle() {
        return oid;
    }

    public String getCallToAction() {
        return "";
    }

    public String getDescription() {
        return "";
    }

    public String getIcon() {
        return null;
    }

    public Map<String, String> getCreatives() {
        return new HashMap<String, String>();
    }
}
