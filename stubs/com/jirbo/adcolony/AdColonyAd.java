// Stand-in for the AdColony SDK class com.jirbo.adcolony.AdColonyAd (no network): one ad of a zone.
package com.jirbo.adcolony;

public class AdColonyAd {
    protected final String zoneId;

    AdColonyAd(String zoneId) {
        this.zoneId = zoneId;
    }
}
