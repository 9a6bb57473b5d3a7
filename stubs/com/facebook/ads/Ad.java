// Stand-in for the Facebook Audience Network SDK type com.facebook.ads.Ad (no network).
package com.facebook.ads;

/** An ad object handed to the listeners. */
public interface Ad {
}
