/*
 * Reads typed values out of org.json objects without throwing. Each key-based reader returns the
 * caller's default when the object is null, the key is null or zero-length, the key is absent, or
 * the matching org.json getter cannot convert the stored value. Conversion failures are swallowed,
 * and their stack traces print only while debugEnabled is true. The primitive overloads box their
 * default and hand off to the wrapper overloads, so both forms share one lookup path, and
 * StringUtil.isEmpty decides whether a key is usable.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * Public and mutable. While true, each JSONException swallowed by the key-based readers prints
     * its stack trace; while false the failure is silent and only the default comes back.
     */
    public static boolean debugEnabled = true;

    public static Long optLong(JSONObject json, String key, Long defaultValue) {
        // The guard rejects a null object, an empty key and a key the object lacks, so the getter
        // below runs only when a value is stored; a conversion failure in it also falls through to
        // the default.
        if (!(json == null || StringUtil.isEmpty(key) || !json.has(key))) {
            try {
                return json.getLong(key);
            } catch (JSONException e) {
                if (debugEnabled) {
                    e.printStackTrace();
                }
            }
        }
        return defaultValue;
    }

    public static long optLong(JSONObject json, String key, long defaultValue) {
        // Boxes the primitive default and unboxes the result, so a key holding "abc" returns the
        // given default, for example 0L, through the same path as the wrapper overload.
        return optLong(json, key, Long.valueOf(defaultValue));
    }

    public static Integer optInt(JSONObject json, String key, Integer defaultValue) {
        if (!(json == null || StringUtil.isEmpty(key) || !json.has(key))) {
            try {
                return json.getInt(key);
            } catch (JSONException e) {
                if (debugEnabled) {
                    e.printStackTrace();
                }
            }
        }
        return defaultValue;
    }

    public static int optInt(JSONObject json, String key, int defaultValue) {
        // Same boxing hand-off as the long form, so a missing key with default 5 returns 5.
        return optInt(json, key, Integer.valueOf(defaultValue));
    }

    public static Double optDouble(JSONObject json, String key, Double defaultValue) {
        if (!(json == null || StringUtil.isEmpty(key) || !json.has(key))) {
            try {
                return json.getDouble(key);
            } catch (JSONException e) {
                if (debugEnabled) {
                    e.printStackTrace();
                }
            }
        }
        return defaultValue;
    }

    public static double optDouble(JSONObject json, String key, double defaultValue) {
        return optDouble(json, key, Double.valueOf(defaultValue));
    }

    public static String optString(JSONObject json, String key, String defaultValue) {
        if (!(json == null || StringUtil.isEmpty(key) || !json.has(key))) {
            try {
                return json.getString(key);
            } catch (JSONException e) {
                if (debugEnabled) {
                    e.printStackTrace();
                }
            }
        }
        return defaultValue;
    }

    public static JSONObject optJSONObject(JSONObject json, String key, JSONObject defaultValue) {
        if (!(json == null || StringUtil.isEmpty(key) || !json.has(key))) {
            try {
                return json.getJSONObject(key);
            } catch (JSONException e) {
                if (debugEnabled) {
                    e.printStackTrace();
                }
            }
        }
        return defaultValue;
    }

    public static JSONArray optJSONArray(JSONObject json, String key, JSONArray defaultValue) {
        if (!(json == null || StringUtil.isEmpty(key) || !json.has(key))) {
            try {
                return json.getJSONArray(key);
            } catch (JSONException e) {
                if (debugEnabled) {
                    e.printStackTrace();
                }
            }
        }
        return defaultValue;
    }

    /**
     * Unlike the key-based readers, takes no default and catches any Exception. A null array, an
     * index outside 0..length-1 or a non-object element all give null, and the trace prints
     * whatever debugEnabled is.
     */
    public static JSONObject optJSONObjectAt(JSONArray array, int i) {
        JSONObject json = null;
        try {
            json = array.getJSONObject(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    // Accepts booleans, common true/false spellings in strings and the integer 1
    public static boolean optBoolean(JSONObject json, String key, Boolean defaultValue) {
        if (json != null && !StringUtil.isEmpty(key) && json.has(key)) {
            try {
                // The stored value's runtime type picks the branch: a Boolean is returned as
                // stored, a String is matched against word lists, an Integer is compared with 1,
                // and any other type gives the default.
                Object value = json.get(key);
                if (value instanceof Boolean) {
                    return json.getBoolean(key);
                } else if (value instanceof String) {
                    try {
                        String text = json.getString(key);
                        // Matching ignores case, so "YES" or "On" give true and "No" or "0" give
                        // false; a string in neither list, such as "maybe", returns the default
                        // rather than false.
                        if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("yes") || text.equalsIgnoreCase("on") || text.equalsIgnoreCase("1")) {
                            return true;
                        }
                        if (text.equalsIgnoreCase("false") || text.equalsIgnoreCase("no") || text.equalsIgnoreCase("off") || text.equalsIgnoreCase("0")) {
                            return false;
                        }
                        return defaultValue;
                    } catch (JSONException e) {
                        if (debugEnabled) {
                            e.printStackTrace();
                        }
                    }
                } else if (value instanceof Integer) {
                    // Only exactly 1 counts as true; 0, 2 or -1 all give false rather than the
                    // default.
                    return ((Integer) value).intValue() == 1;
                } else {
                    // Any other stored type, such as a nested object, an array or JSONObject.NULL,
                    // gives the default.
                    return defaultValue;
                }
            } catch (JSONException e2) {
                if (debugEnabled) {
                    e2.printStackTrace();
                }
            }
        }
        return defaultValue;
    }
}
