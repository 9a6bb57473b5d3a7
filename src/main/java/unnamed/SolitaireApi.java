/*
 * Wraps the game's leaderboard, daily-challenge, nickname and theme endpoints behind one shared
 * instance. Each request method gathers form parameters, sends them to a URL from ApiUrls through
 * a fresh ApiClient built by createClient, and answers through an anonymous ConfigResponseHandler.
 * That handler turns the HTTP outcome into calls on a small callback interface. Success handlers
 * act only on status 200 with a non-null JSON body, so any other status or a null body produces no
 * callback at all. Status replies are judged by a message compared case-insensitively with
 * "success", while list replies parse a data array of groups or items.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;

import com.brinedor.solitaire.android.GameApplication;
import com.brinedor.solitaire.android.theme.GameTheme;
import com.brinedor.solitaire.http.RequestParams;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONObject;

public class SolitaireApi {
    /**
     * Set only by getInstance, and never reset.
     */
    private static SolitaireApi instance = null;

    /**
     * Used by requestDefeat. NetDefeatResponse gets the numeric ranking on success, and
     * NetDefeatDateInValid covers both a non-success message and every transport failure.
     */
    public interface DefeatCallback {
        void NetDefeatDateInValid();

        void NetDefeatResponse(double defeat);
    }

    /**
     * Used by requestMedals. On success it receives a Hashtable that maps each group name to its
     * list of RankEntry rows; otherwise NetMedalInValid is called.
     */
    public interface MedalCallback {
        void NetMedalInValid();

        void NetMedalResponse(Dictionary dictionary);
    }

    /**
     * Used by requestRanking, which keeps a missing or empty data array (NetDataEmpty) apart from
     * transport or parse failures (NetDataInValid).
     */
    public interface RankingCallback {
        void NetDataEmpty();

        void NetDataInValid();

        void NetDataResponse(ScoreBoard scoreBoard);
    }

    public interface RenameCallback {
        void NetRenameResponse(boolean success);
    }

    /**
     * On a 200 reply, ranking is the server's ranking string and may be ""; after a transport
     * failure it is always "".
     */
    public interface ScoreCallback {
        void onScoreUploaded(boolean success, String ranking);
    }

    /**
     * code is the HTTP status on a transport failure, or a negative local code: -1 for a missing
     * data array, -2 for a parse exception, -3 for a canceled request.
     */
    public interface ThemesCallback {
        void onFailure(int code, String message);

        void onSuccess(List<GameTheme> themes);
    }

    /**
     * Used by uploadCounts. Every call site there checks the callback for null, so passing null is
     * allowed.
     */
    public interface UploadCallback {
        void onFailure(int code, String message);

        void onSuccess(String message);
    }

    // Client carrying platform, app id and app version headers
    private ApiClient createClient() {
        // If the package manager cannot find this package, versionName stays "" and the ver header
        // goes out empty. Each request gets its own client carrying these three headers.
        String packageName = GameApplication.getInstance().getPackageName();
        String versionName = "";
        try {
            versionName = GameApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ApiClient apiClient = new ApiClient();
        apiClient.addHeader("platform", "android");
        apiClient.addHeader("appid", packageName);
        apiClient.addHeader("ver", versionName);
        return apiClient;
    }

    /**
     * date is sent as the given int, and the reply's data.ranking is read as a double.
     */
    public void requestDefeat(String uid, int date, final DefeatCallback defeatCallback) {
        RequestParams requestParams = new RequestParams();
        String packageName = GameApplication.getInstance().getPackageName();
        String versionName = "";
        try {
            versionName = GameApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // appid and appver repeat the header values as form fields, computed the same way.
        requestParams.put("appid", packageName);
        requestParams.put("appver", versionName);
        requestParams.put("uid", uid);
        requestParams.put("date", date);
        createClient().send(ApiUrls.rankingPersonageUrl, requestParams, new ConfigResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (statusCode == HttpStatus.SC_OK && response != null) {
                    // A missing or non-object data field gives null, and optString on null returns
                    // "failure", so the reply counts as invalid. For example,
                    // {"data":{"message":"Success","ranking":0.75}} calls NetDefeatResponse(0.75).
                    JSONObject data = JsonUtil.optJSONObject(response, "data", null);
                    String message = JsonUtil.optString(data, "message", "failure");
                    double ranking = JsonUtil.optDouble(data, "ranking", 0.0d);
                    if ("success".equalsIgnoreCase(message)) {
                        defeatCallback.NetDefeatResponse(ranking);
                    } else {
                        defeatCallback.NetDefeatDateInValid();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // All three failure overloads map to the same invalid call, whatever form the
                // error body takes.
                defeatCallback.NetDefeatDateInValid();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                defeatCallback.NetDefeatDateInValid();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                defeatCallback.NetDefeatDateInValid();
            }
        });
    }

    /**
     * The four counts travel as count1 to count4 in the given order: medal, diamond, crown, cup.
     */
    public void uploadCounts(String uid, int medal, int diamond, int crown, int cup, final UploadCallback uploadCallback) {
        RequestParams requestParams = new RequestParams();
        String packageName = GameApplication.getInstance().getPackageName();
        String versionName = "";
        try {
            versionName = GameApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        requestParams.put("appid", packageName);
        requestParams.put("appver", versionName);
        requestParams.put("uid", uid);
        requestParams.put("count1", medal);
        requestParams.put("count2", diamond);
        requestParams.put("count3", crown);
        requestParams.put("count4", cup);
        // Signs the four counts in the order they are sent, comma-joined with a fixed suffix. For
        // example, counts 3, 0, 1, 2 sign "3,0,1,2,solitaire.example", so reordering or adding
        // fields changes the signed text.
        requestParams.put("_signature", SignatureUtil.sign("" + medal + "," + diamond + "," + crown + "," + cup + ",solitaire.example"));
        createClient().send(ApiUrls.dailyChallengeUploadCountUrl, requestParams, new ConfigResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (statusCode == HttpStatus.SC_OK && response != null) {
                    // Unlike the other status replies, message is read at the top level of the
                    // response, not under data.
                    String message = JsonUtil.optString(response, "message", "failure");
                    if ("success".equalsIgnoreCase(message)) {
                        if (uploadCallback != null) {
                            uploadCallback.onSuccess(message);
                        }
                    } else if (uploadCallback != null) {
                        uploadCallback.onFailure(statusCode, message);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (uploadCallback != null) {
                    // The String-body failure passes the raw body on; the JSON-body failures below
                    // pass a null message.
                    uploadCallback.onFailure(statusCode, responseString);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (uploadCallback != null) {
                    uploadCallback.onFailure(statusCode, null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (uploadCallback != null) {
                    uploadCallback.onFailure(statusCode, null);
                }
            }
        });
    }

    /**
     * scoreCallback is required; unlike uploadCounts, it is called without a null check on every
     * handled outcome.
     */
    public void uploadScore(String uid, int score, int move, int time, boolean isFirst, boolean isThree, String cardId, int date, @NonNull final ScoreCallback scoreCallback) {
        String packageName = GameApplication.getInstance().getPackageName();
        String versionName = "";
        try {
            versionName = GameApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("uid", uid);
        requestParams.put("score", score);
        requestParams.put("move", move);
        requestParams.put("time", time);
        requestParams.put("isfirst", isFirst);
        requestParams.put("isThree", isThree);
        requestParams.put("cardid", cardId);
        requestParams.put("appid", packageName);
        requestParams.put("appver", versionName);
        requestParams.put("date", date);
        // Only score, move and time enter the signed text; for example, 1200, 85, 300 sign
        // "1200,85,300,solitaire.example". uid, the flags, cardid and date are not part of it.
        requestParams.put("_signature", SignatureUtil.sign("" + score + "," + move + "," + time + ",solitaire.example"));
        createClient().send(ApiUrls.rankingUploadUrl, requestParams, new ConfigResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (statusCode == HttpStatus.SC_OK && response != null) {
                    JSONObject data = JsonUtil.optJSONObject(response, "data", null);
                    String message = JsonUtil.optString(data, "message", "failure");
                    // ranking stays a string and defaults to "", and the callback receives it on
                    // both outcomes.
                    String ranking = JsonUtil.optString(data, "ranking", "");
                    if ("success".equalsIgnoreCase(message)) {
                        scoreCallback.onScoreUploaded(true, ranking);
                    } else {
                        scoreCallback.onScoreUploaded(false, ranking);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                scoreCallback.onScoreUploaded(false, "");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                scoreCallback.onScoreUploaded(false, "");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                scoreCallback.onScoreUploaded(false, "");
            }
        });
    }

    public void renameUser(String uid, String name, @NonNull final RenameCallback renameCallback) {
        RequestParams requestParams = new RequestParams();
        String packageName = GameApplication.getInstance().getPackageName();
        String versionName = "";
        try {
            versionName = GameApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        requestParams.put("appid", packageName);
        requestParams.put("appver", versionName);
        requestParams.put("uid", uid);
        requestParams.put("name", name);
        createClient().send(ApiUrls.nicknameModifyUrl, requestParams, new ConfigResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (statusCode == HttpStatus.SC_OK && response != null) {
                    // Reads data.message in one expression; a missing data object yields "failure"
                    // and so reports false.
                    if ("success".equalsIgnoreCase(JsonUtil.optString(JsonUtil.optJSONObject(response, "data", null), "message", "failure"))) {
                        renameCallback.NetRenameResponse(true);
                    } else {
                        renameCallback.NetRenameResponse(false);
                    }
                }
            }

            // Only the String-body failure overload is overridden in this request; the JSON-body
            // overloads keep the handler's inherited behaviour.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                renameCallback.NetRenameResponse(false);
            }
        });
    }

    /**
     * Takes no user id; the request carries only the app identity, and the reply is a list of
     * named groups of rows.
     */
    public void requestMedals(@NonNull final MedalCallback medalCallback) {
        // Created before sending and captured by the handler. Hashtable refuses null keys and
        // values, but the "" group default and the newly built lists supply neither.
        final Dictionary medalLists = new Hashtable();
        RequestParams requestParams = new RequestParams();
        String packageName = GameApplication.getInstance().getPackageName();
        String versionName = "";
        try {
            versionName = GameApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        requestParams.put("appid", packageName);
        requestParams.put("appver", versionName);
        createClient().send(ApiUrls.dailyChallengeListUrl, requestParams, new ConfigResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (statusCode == HttpStatus.SC_OK && response != null) {
                    try {
                        JSONArray groups = JsonUtil.optJSONArray(response, "data", null);
                        // A missing or empty top-level array reports NetMedalInValid rather than
                        // an empty map.
                        if (groups != null && groups.length() > 0) {
                            for (int i = 0; i < groups.length(); i++) {
                                // A non-object group comes back as null, which reads as name ""
                                // with no entries, so it is skipped below.
                                JSONObject group = JsonUtil.optJSONObjectAt(groups, i);
                                String groupName = JsonUtil.optString(group, "group", "");
                                JSONArray entries = JsonUtil.optJSONArray(group, "data", null);
                                if (entries != null && entries.length() > 0) {
                                    List rankEntries = new ArrayList();
                                    for (int j = 0; j < entries.length(); j++) {
                                        // A non-object entry comes back as null, so its row holds
                                        // only empty strings instead of being skipped.
                                        JSONObject entry = JsonUtil.optJSONObjectAt(entries, j);
                                        rankEntries.add(new RankEntry(JsonUtil.optString(entry, "uid", ""), JsonUtil.optString(entry, "name", ""), JsonUtil.optString(entry, "score", ""), JsonUtil.optString(entry, "time", "")));
                                    }
                                    // Groups with a missing or empty list are left out of the map,
                                    // and a repeated group name replaces the earlier list.
                                    medalLists.put(groupName, rankEntries);
                                }
                            }
                            medalCallback.NetMedalResponse(medalLists);
                            return;
                        }
                        medalCallback.NetMedalInValid();
                    } catch (Exception e) {
                        // Any exception while parsing reports NetMedalInValid, and no partial map
                        // is delivered, because NetMedalResponse runs only after the loop
                        // finishes.
                        e.printStackTrace();
                        medalCallback.NetMedalInValid();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                medalCallback.NetMedalInValid();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                // A canceled request is reported the same way as a failure.
                medalCallback.NetMedalInValid();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                medalCallback.NetMedalInValid();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                medalCallback.NetMedalInValid();
            }
        });
    }

    public void requestRanking(int date, @NonNull final RankingCallback rankingCallback) {
        RequestParams requestParams = new RequestParams();
        String packageName = GameApplication.getInstance().getPackageName();
        String versionName = "";
        try {
            versionName = GameApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        requestParams.put("appid", packageName);
        requestParams.put("appver", versionName);
        requestParams.put("date", date);
        // uid is taken from GameApplication.userID rather than from a parameter, and is sent as
        // its string form.
        requestParams.put("uid", "" + GameApplication.userID);
        createClient().send(ApiUrls.rankingListUrl, requestParams, new ConfigResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The board is created before the status check but is delivered only after the
                // whole data array parses.
                ScoreBoard scoreBoard = new ScoreBoard();
                if (statusCode == HttpStatus.SC_OK && response != null) {

                    try {
                        JSONArray groups = JsonUtil.optJSONArray(response, "data", null);
                        if (groups != null && groups.length() > 0) {
                            for (int i = 0; i < groups.length(); i++) {
                                JSONObject group = JsonUtil.optJSONObjectAt(groups, i);
                                // Lowercased before addRanking, whose comparison ignores case
                                // anyway; for example, "Highest Score" becomes "highest score" and
                                // fills the highestScore table.
                                String groupName = JsonUtil.optString(group, "group", "").toLowerCase();
                                // rank defaults to 0 when it is absent or not an int, the same
                                // value ScoreBoard reports for a missing table.
                                int rank = JsonUtil.optInt(group, "rank", 0);
                                JSONArray entries = JsonUtil.optJSONArray(group, "data", null);
                                if (entries != null && entries.length() > 0) {
                                    List rankEntries = new ArrayList();
                                    for (int j = 0; j < entries.length(); j++) {
                                        JSONObject entry = JsonUtil.optJSONObjectAt(entries, j);
                                        rankEntries.add(new RankEntry(JsonUtil.optString(entry, "uid", ""), JsonUtil.optString(entry, "name", ""), JsonUtil.optString(entry, "score", ""), JsonUtil.optString(entry, "move", ""), JsonUtil.optString(entry, "time", "")));
                                    }
                                    // A group whose list is missing or empty is never added, so
                                    // its rank is dropped and the board reports 0 for it.
                                    scoreBoard.addRanking(groupName, rank, rankEntries);
                                }
                            }
                            rankingCallback.NetDataResponse(scoreBoard);
                            return;
                        }
                        // Missing or empty data reports NetDataEmpty, which callers can tell apart
                        // from NetDataInValid.
                        rankingCallback.NetDataEmpty();
                    } catch (Exception e) {
                        e.printStackTrace();
                        rankingCallback.NetDataInValid();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                rankingCallback.NetDataInValid();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                rankingCallback.NetDataInValid();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                rankingCallback.NetDataInValid();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                rankingCallback.NetDataInValid();
            }
        });
    }

    /**
     * themesCallback may be null; each handler checks it before calling.
     */
    public void requestThemes(final ThemesCallback themesCallback) {
        // No form parameters are passed; the app is identified only by the headers from
        // createClient.
        createClient().send(ApiUrls.themeListUrl, null, new ConfigResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (statusCode == HttpStatus.SC_OK && response != null) {
                    try {
                        JSONArray data = JsonUtil.optJSONArray(response, "data", null);
                        // An empty array still counts as success and delivers an empty list; only
                        // a missing or non-array data field reports -1.
                        if (data != null) {
                            List themes = new ArrayList();
                            for (int i = 0; i < data.length(); i++) {
                                // Each element goes through GameTheme.from, and non-object
                                // elements are passed as null. An exception reports -2 with its
                                // message, and no partial list is delivered.
                                themes.add(GameTheme.from(JsonUtil.optJSONObjectAt(data, i)));
                            }
                            if (themesCallback != null) {
                                themesCallback.onSuccess(themes);
                            }
                        } else if (themesCallback != null) {
                            themesCallback.onFailure(-1, "response no data field");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (themesCallback != null) {
                            themesCallback.onFailure(-2, "Exception" + ":" + e.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (themesCallback != null) {
                    // The message joins the raw body with the throwable's string form, so either
                    // part prints as "null" when absent.
                    themesCallback.onFailure(statusCode, "response:" + responseString + " Exception" + throwable);
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
                if (themesCallback != null) {
                    // Cancellation gets its own code, -3, so callers can tell it apart from HTTP
                    // failures.
                    themesCallback.onFailure(-3, "canceled");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (themesCallback != null) {
                    themesCallback.onFailure(statusCode, " Exception" + throwable);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (themesCallback != null) {
                    themesCallback.onFailure(statusCode, " Exception" + throwable);
                }
            }
        });
    }

    /**
     * Lazily creates the one shared instance; the method is synchronized so concurrent first calls
     * cannot build two.
     */
    public static synchronized SolitaireApi getInstance() {
        if (instance == null) {
            instance = new SolitaireApi();
        }
        return instance;
    }

    /**
     * A null context gives false; otherwise the result is the active network's isAvailable, or
     * false when no network is active.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean available = false;
        if (context == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            available = activeNetworkInfo.isAvailable();
        }
        return available;
    }
}
