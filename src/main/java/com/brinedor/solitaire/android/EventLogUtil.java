/*
 * Sends each named event to three analytics services: Flurry, the AnalyticsTracker singleton, and
 * AppsFlyer with the application context. Overloads send no parameters, one key/value pair, or a
 * map of string pairs, and each overload builds the form every service expects.
 */
package com.brinedor.solitaire.android;

import com.appsflyer.AppsFlyerLib;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;

public class EventLogUtil {
	public static void logEvent(String eventName) {
		FlurryAgent.logEvent(eventName);
		AnalyticsTracker.getInstance().logEvent(new AnalyticsEvent(eventName));
		AppsFlyerLib.getInstance().trackEvent(GameApplication.getInstance().getApplicationContext(), eventName, null);
	}
	
	public static void logEvent(String eventName, String key, String value) {
		// A raw Map is used so the same object can be passed to both Flurry and AppsFlyer.
		Map params = new HashMap<String, String>();
		params.put(key, value);

		FlurryAgent.logEvent(eventName, params);
		AnalyticsTracker.getInstance().logEvent(new AnalyticsEvent(eventName).putAttribute(key, value));
		
		AppsFlyerLib.getInstance().trackEvent(GameApplication.getInstance().getApplicationContext(), eventName,
                params);
	}

	public static void logEvent(String eventName, Map<String, String> params) {
		AnalyticsEvent event = new AnalyticsEvent(eventName);
		// AppsFlyer takes Map<String, Object>, so a typed copy is filled alongside the tracker
		// event's attributes.
		Map<String, Object> afParams = new HashMap<String, Object>();
		for (String key : params.keySet()) {
			String value = params.get(key);
			event.putAttribute(key, value);
			afParams.put(key, value);
		}

		// Flurry
		FlurryAgent.logEvent(eventName, params);

		AnalyticsTracker.getInstance().logEvent(event);

		// Appsflyer
		AppsFlyerLib.getInstance().trackEvent(GameApplication.getInstance().getApplicationContext(), eventName,
				afParams);
	}
}
