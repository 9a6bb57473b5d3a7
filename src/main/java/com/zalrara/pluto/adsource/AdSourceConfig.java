/*
 * Parses delimited configuration strings into public static maps shared by the rest of the
 * program. Most parsers split records on ## and fields on #, while parseSourceLists splits records
 * on ### and separates an oid from its comma list with ##. Each parser catches any exception and
 * logs it only when logging is enabled, so malformed input leaves maps partly filled instead of
 * failing. Labels, targets, priorities and weights are merged into the existing maps, whereas
 * source lists are cleared first and source groups are replaced.
 */
package com.zalrara.pluto.adsource;

import android.text.TextUtils;

import com.xinmei.adsdk.common.ExceptionHelper;
import com.xinmei.adsdk.utils.AdLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdSourceConfig {

    /**
     * Stays null until parseSourceGroups gets non-empty input and is set back to null when parsing
     * fails, so readers must check for null.
     */
    public static Map<String, String[]> adSourceGroups = null;

    // Admob广告位
    public static String admobAdUnitId1 = "YOUR_ADMOB_AD_UNIT_ID_1";

    // Admob广告位
    public static String admobAdUnitId2 = "YOUR_ADMOB_AD_UNIT_ID_2";

    // Facebook广告位
    public static String facebookPlacementId1 = "YOUR_FACEBOOK_PLACEMENT_ID_1";

    public static String facebookPlacementId2 = "YOUR_FACEBOOK_PLACEMENT_ID_2";

    /**
     * Fallback used by parsePriorities when a value is not a valid integer; defaultWeight below
     * plays the same role for parseWeights.
     */
    public static int defaultPriority = 1;

    public static int defaultWeight = 3;

    public static Map<String, String> adLabels = new HashMap();

    public static Map<String, String> adTargets = new HashMap<String, String>();

    public static Map<String, Integer> priorityMap = new HashMap<String, Integer>();

    public static Map<String, Integer> weightMap = new HashMap<String, Integer>();

    // key——oid, value——广告平台列表
    public static Map<String, List<AdSourceItem>> adSourceLists = new HashMap<String, List<AdSourceItem>>();

    /**
     * Each group is sources#oids with comma lists; for example a,b#1,2##c#3 maps 1 and 2 to the
     * same array [a,b] and 3 to [c], and a later group overwrites an earlier one for a repeated
     * oid. A group with no # throws on params[1] and the whole map is discarded, including groups
     * already parsed. Null or empty input keeps the previous map.
     */
    public static void parseSourceGroups(String argument) {
        try {
            if (!TextUtils.isEmpty(argument)) {
                adSourceGroups = new HashMap<String, String[]>();
                String[] sourceGroups = argument.split("##");
                int sum = sourceGroups.length;
                for (int i = 0; i < sum; i++) {
                    String[] params = sourceGroups[i].split("#");
                    String[] sources = params[0].split(",");
                    String[] oids = params[1].split(",");
                    for (String oid : oids) {
                        adSourceGroups.put(oid, sources);
                    }
                }
            }
        } catch (Exception e) {
            if (AdLog.isEnabled()) {
                AdLog.error("parse ad source group faield, exception is " + ExceptionHelper.getStackTrace(e));
            }
            adSourceGroups = null;
        }
    }

    /**
     * Records are key#label; parsing stops at the first record without #, keeping the entries
     * already stored, and fields after the second are ignored. parseTargets follows the same rules
     * for adTargets.
     */
    public static void parseLabels(String argument) {
        try {
            if (!TextUtils.isEmpty(argument)) {
                String[] args = argument.split("##");
                int sum = args.length;
                for (int i = 0; i < sum; i++) {
                    String[] params = args[i].split("#");
                    adLabels.put(params[0], params[1]);
                }
            }
        } catch (Exception e) {
            if (AdLog.isEnabled()) {
                AdLog.error(ExceptionHelper.getStackTrace(e));
            }
        }
    }

    public static void parseTargets(String argument) {
        try {
            if (!TextUtils.isEmpty(argument)) {
                String[] args = argument.split("##");
                int sum = args.length;
                for (int i = 0; i < sum; i++) {
                    String[] params = args[i].split("#");
                    adTargets.put(params[0], params[1]);
                }
            }
        } catch (Exception e) {
            if (AdLog.isEnabled()) {
                AdLog.error(ExceptionHelper.getStackTrace(e));
            }
        }
    }

    /**
     * A non-numeric value falls back to defaultPriority, so p1#5##p2#x stores p1=5 and p2=1, but a
     * record with no # throws past the inner catch and ends the loop.
     */
    public static void parsePriorities(String argument) {
        try {
            if (!TextUtils.isEmpty(argument)) {
                String[] planIdPriorities = argument.split("##");
                int planIdSum = planIdPriorities.length;
                for (int i = 0; i < planIdSum; i++) {
                    String[] priorityParams = planIdPriorities[i].split("#");
                    int priority = defaultPriority;
                    try {
                        priority = Integer.parseInt(priorityParams[1]);
                    } catch (NumberFormatException e) {
                    }
                    priorityMap.put(priorityParams[0], priority);
                }
            }
        } catch (Exception e) {
            if (AdLog.isEnabled()) {
                AdLog.error(ExceptionHelper.getStackTrace(e));
            }
        }
    }

    /**
     * Same rules as parsePriorities but with defaultWeight, so w#abc stores w=3.
     */
    public static void parseWeights(String argument) {
        try {
            if (!TextUtils.isEmpty(argument)) {
                String[] planIdWeights = argument.split("##");
                int planIdSum = planIdWeights.length;
                for (int i = 0; i < planIdSum; i++) {
                    String[] weightParams = planIdWeights[i].split("#");
                    int weight = defaultWeight;
                    try {
                        weight = Integer.parseInt(weightParams[1]);
                    } catch (NumberFormatException e) {
                    }
                    weightMap.put(weightParams[0], weight);
                }
            }
        } catch (Exception e) {
            if (AdLog.isEnabled()) {
                AdLog.error(ExceptionHelper.getStackTrace(e));
            }
        }
    }

    public static void parseSourceLists(String argument) {
        try {
            // Cleared before the empty check, so even null or empty input removes every list; on a
            // parse error, the lists stored before the failing record remain.
            adSourceLists.clear();
            if (!TextUtils.isEmpty(argument)) {
                // For example o1##a#x,b###o2##c gives o1 the items a with value x and b with a
                // name only, and o2 the item c; an item with more than one # is added with neither
                // set.
                for (String adSource : argument.split("###")) {
                    List<AdSourceItem> tmpList = new ArrayList<AdSourceItem>();

                    String[] adSourceParts = adSource.split("##");
                    String oid = adSourceParts[0];
                    String[] items = adSourceParts[1].split(",");

                    int size = items.length;
                    for (int i = 0; i < size; i++) {
                        AdSourceItem adSourceItem = new AdSourceItem();

                        String item = items[i];
                        String[] valueArray = item.split("#");
                        if (valueArray.length == 1) {
                            adSourceItem.setName(valueArray[0]);
                        } else if (valueArray.length == 2) {
                            adSourceItem.setName(valueArray[0]);
                            adSourceItem.setValue(valueArray[1]);
                        }

                        tmpList.add(adSourceItem);
                    }

                    adSourceLists.put(oid, tmpList);
                }
            }
        } catch (Exception e) {
            if (AdLog.isEnabled()) {
                AdLog.log(ExceptionHelper.getStackTrace(e));
            }
        }
    }
}
