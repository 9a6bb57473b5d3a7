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
import org.json.JSONArray;
import org.json.JSONObject;

public class SolitaireApi {
    private static SolitaireApi instance = null;

    public interface DefeatCallback {
        void NetDefeatDateInValid();

        void NetDefeatResponse(double defeat);
    }

    public interface MedalCallback {
        void NetMedalInValid();

        void NetMedalResponse(Dictionary dictionary);
    }

    public interface RankingCallback {
        void NetDataEmpty();

        void NetDataInValid();

        void NetDataResponse(ScoreBoard scoreBoard);
    }

    public interface RenameCallback {
        void NetRenameResponse(boolean success);
    }

    public interface ScoreCallback {
        void onScoreUploaded(boolean success, String ranking);
    }

    public interface ThemesCallback {
        void onFailure(int code, String message);

        void onSuccess(List<GameTheme> themes);
    }

    public interface UploadCallback {
        void onFailure(int code, String message);

        void onSuccess(String message);
    }

    // Client carrying platform, app id and app version headers
    private ApiClient createClient() {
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

    public void requestDefeat(String uid, int date, final DefeatCallback defeatCallback) {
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
        requestParams.put("date", date);
        // A non-200 or null-body success calls neither callback method, so the caller may never
        // hear back.
        createClient().send(ApiUrls.rankingPersonageUrl, requestParams, new ConfigResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headerArr, JSONObject jSONObject) {
                super.onSuccess(i, headerArr, jSONObject);
                if (i == 200 && jSONObject != null) {
                    JSONObject optJSONObject = JsonUtil.optJSONObject(jSONObject, "data", null);
                    // With no "data" object, optString gets null, so "message" becomes "failure"
                    // and the invalid callback fires.
                    String optString = JsonUtil.optString(optJSONObject, "message", "failure");
                    // A missing "ranking" reports 0.0 on success, which cannot be told apart from
                    // a real zero.
                    double optDouble = JsonUtil.optDouble(optJSONObject, "ranking", 0.0d);
                    if ("success".equalsIgnoreCase(optString)) {
                        defeatCallback.NetDefeatResponse(optDouble);
                    } else {
                        defeatCallback.NetDefeatDateInValid();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headerArr, String str, Throwable th) {
                super.onFailure(i, headerArr, str, th);
                defeatCallback.NetDefeatDateInValid();
            }

            @Override
            public void onFailure(int i, Header[] headerArr, Throwable th, JSONObject jSONObject) {
                super.onFailure(i, headerArr, th, jSONObject);
                defeatCallback.NetDefeatDateInValid();
            }

            @Override
            public void onFailure(int i, Header[] headerArr, Throwable th, JSONArray jSONArray) {
                super.onFailure(i, headerArr, th, jSONArray);
                defeatCallback.NetDefeatDateInValid();
            }
        });
    }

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
        // The signature covers only the four counts plus a fixed suffix, joined by commas in this
        // order; uid and appid are outside it. E.g. counts 3,0,1,2 sign
        // "3,0,1,2,solitaire.example".
        requestParams.put("_signature", SignatureUtil.sign("" + medal + "," + diamond + "," + crown + "," + cup + ",solitaire.example"));
        createClient().send(ApiUrls.dailyChallengeUploadCountUrl, requestParams, new ConfigResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headerArr, JSONObject jSONObject) {
                super.onSuccess(i, headerArr, jSONObject);
                if (i == 200 && jSONObject != null) {
                    // Here "message" is read from the top level, unlike the other requests that
                    // read it inside "data".
                    String optString = JsonUtil.optString(jSONObject, "message", "failure");
                    if ("success".equalsIgnoreCase(optString)) {
                        if (uploadCallback != null) {
                            uploadCallback.onSuccess(optString);
                        }
                    } else if (uploadCallback != null) {
                        uploadCallback.onFailure(i, optString);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headerArr, String str, Throwable th) {
                super.onFailure(i, headerArr, str, th);
                if (uploadCallback != null) {
                    uploadCallback.onFailure(i, str);
                }
            }

            @Override
            public void onFailure(int i, Header[] headerArr, Throwable th, JSONObject jSONObject) {
                super.onFailure(i, headerArr, th, jSONObject);
                if (uploadCallback != null) {
                    // No response text is available in the JSON failure paths, so null is passed
                    // as the message.
                    uploadCallback.onFailure(i, null);
                }
            }

            @Override
            public void onFailure(int i, Header[] headerArr, Throwable th, JSONArray jSONArray) {
                super.onFailure(i, headerArr, th, jSONArray);
                if (uploadCallback != null) {
                    uploadCallback.onFailure(i, null);
                }
            }
        });
    }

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
        // Only score, move and time are signed, in that order; e.g. 1200, 85, 310 sign
        // "1200,85,310,solitaire.example". isfirst, isThree, cardid and date can change without
        // the signature changing.
        requestParams.put("_signature", SignatureUtil.sign("" + score + "," + move + "," + time + ",solitaire.example"));
        createClient().send(ApiUrls.rankingUploadUrl, requestParams, new ConfigResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headerArr, JSONObject jSONObject) {
                super.onSuccess(i, headerArr, jSONObject);
                if (i == 200 && jSONObject != null) {
                    JSONObject optJSONObject = JsonUtil.optJSONObject(jSONObject, "data", null);
                    String optString = JsonUtil.optString(optJSONObject, "message", "failure");
                    // The ranking is passed on as raw text even on failure, and is "" if absent.
                    String optString2 = JsonUtil.optString(optJSONObject, "ranking", "");
                    if ("success".equalsIgnoreCase(optString)) {
                        scoreCallback.onScoreUploaded(true, optString2);
                    } else {
                        scoreCallback.onScoreUploaded(false, optString2);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headerArr, String str, Throwable th) {
                super.onFailure(i, headerArr, str, th);
                scoreCallback.onScoreUploaded(false, "");
            }

            @Override
            public void onFailure(int i, Header[] headerArr, Throwable th, JSONObject jSONObject) {
                super.onFailure(i, headerArr, th, jSONObject);
                scoreCallback.onScoreUploaded(false, "");
            }

            @Override
            public void onFailure(int i, Header[] headerArr, Throwable th, JSONArray jSONArray) {
                super.onFailure(i, headerArr, th, jSONArray);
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
        // Only the string-body failure is overridden here; the JSON failure variants run only the
        // base handler, so renameCallback is not called for them.
        createClient().send(ApiUrls.nicknameModifyUrl, requestParams, new ConfigResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headerArr, JSONObject jSONObject) {
                super.onSuccess(i, headerArr, jSONObject);
                if (i == 200 && jSONObject != null) {
                    if ("success".equalsIgnoreCase(JsonUtil.optString(JsonUtil.optJSONObject(jSONObject, "data", null), "message", "failure"))) {
                        renameCallback.NetRenameResponse(true);
                    } else {
                        renameCallback.NetRenameResponse(false);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headerArr, String str, Throwable th) {
                super.onFailure(i, headerArr, str, th);
                renameCallback.NetRenameResponse(false);
            }
        });
    }

    public void requestMedals(@NonNull final MedalCallback medalCallback) {
        // Keyed by each group name; groups with the same name overwrite one another, and a missing
        // group gives the key "".
        final Dictionary hashtable = new Hashtable();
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
            public void onSuccess(int i, Header[] headerArr, JSONObject jSONObject) {
                super.onSuccess(i, headerArr, jSONObject);
                if (i == 200 && jSONObject != null) {
                    try {
                        JSONArray optJSONArray = JsonUtil.optJSONArray(jSONObject, "data", null);
                        if (optJSONArray != null && optJSONArray.length() > 0) {
                            for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                                JSONObject optJSONObjectAt = JsonUtil.optJSONObjectAt(optJSONArray, i2);
                                String optString = JsonUtil.optString(optJSONObjectAt, "group", "");
                                JSONArray optJSONArray2 = JsonUtil.optJSONArray(optJSONObjectAt, "data", null);
                                // Groups with an empty or missing list are left out of the result.
                                if (optJSONArray2 != null && optJSONArray2.length() > 0) {
                                    List arrayList = new ArrayList();
                                    for (int i3 = 0; i3 < optJSONArray2.length(); i3++) {
                                        JSONObject optJSONObjectAt2 = JsonUtil.optJSONObjectAt(optJSONArray2, i3);
                                        // This uses the four-argument RankEntry, so move stays
                                        // null for medal entries.
                                        arrayList.add(new RankEntry(JsonUtil.optString(optJSONObjectAt2, "uid", ""), JsonUtil.optString(optJSONObjectAt2, "name", ""), JsonUtil.optString(optJSONObjectAt2, "score", ""), JsonUtil.optString(optJSONObjectAt2, "time", "")));
                                    }
                                    hashtable.put(optString, arrayList);
                                }
                            }
                            // Sent even if every group was skipped, so the dictionary can be
                            // empty. Only a missing or empty top-level array counts as invalid.
                            medalCallback.NetMedalResponse(hashtable);
                            return;
                        }
                        medalCallback.NetMedalInValid();
                    } catch (Exception e) {
                        e.printStackTrace();
                        medalCallback.NetMedalInValid();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headerArr, String str, Throwable th) {
                super.onFailure(i, headerArr, str, th);
                medalCallback.NetMedalInValid();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                medalCallback.NetMedalInValid();
            }

            @Override
            public void onFailure(int i, Header[] headerArr, Throwable th, JSONObject jSONObject) {
                super.onFailure(i, headerArr, th, jSONObject);
                medalCallback.NetMedalInValid();
            }

            @Override
            public void onFailure(int i, Header[] headerArr, Throwable th, JSONArray jSONArray) {
                super.onFailure(i, headerArr, th, jSONArray);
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
        requestParams.put("uid", "" + GameApplication.userID);
        createClient().send(ApiUrls.rankingListUrl, requestParams, new ConfigResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headerArr, JSONObject jSONObject) {
                super.onSuccess(i, headerArr, jSONObject);
                ScoreBoard scoreBoard = new ScoreBoard();
                if (i == 200 && jSONObject != null) {

                    try {
                        JSONArray optJSONArray = JsonUtil.optJSONArray(jSONObject, "data", null);
                        if (optJSONArray != null && optJSONArray.length() > 0) {
                            for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                                JSONObject optJSONObjectAt = JsonUtil.optJSONObjectAt(optJSONArray, i2);
                                // Lowercasing is harmless for addRanking, which ignores case, but
                                // a missing "group" still gives "". A group that matches no type
                                // is dropped.
                                String lowerCase = JsonUtil.optString(optJSONObjectAt, "group", "").toLowerCase();
                                int optInt = JsonUtil.optInt(optJSONObjectAt, "rank", 0);
                                JSONArray optJSONArray2 = JsonUtil.optJSONArray(optJSONObjectAt, "data", null);
                                if (optJSONArray2 != null && optJSONArray2.length() > 0) {
                                    List arrayList = new ArrayList();
                                    for (int i3 = 0; i3 < optJSONArray2.length(); i3++) {
                                        JSONObject optJSONObjectAt2 = JsonUtil.optJSONObjectAt(optJSONArray2, i3);
                                        arrayList.add(new RankEntry(JsonUtil.optString(optJSONObjectAt2, "uid", ""), JsonUtil.optString(optJSONObjectAt2, "name", ""), JsonUtil.optString(optJSONObjectAt2, "score", ""), JsonUtil.optString(optJSONObjectAt2, "move", ""), JsonUtil.optString(optJSONObjectAt2, "time", "")));
                                    }
                                    scoreBoard.addRanking(lowerCase, optInt, arrayList);
                                }
                            }
                            // Returned even if no group matched, leaving every board at rank 0
                            // with an empty list.
                            rankingCallback.NetDataResponse(scoreBoard);
                            return;
                        }
                        // A missing or empty top-level "data" array is reported as empty, not
                        // invalid.
                        rankingCallback.NetDataEmpty();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any runtime failure in parsing, including a callback throwing, ends up
                        // here.
                        rankingCallback.NetDataInValid();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headerArr, String str, Throwable th) {
                super.onFailure(i, headerArr, str, th);
                rankingCallback.NetDataInValid();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                rankingCallback.NetDataInValid();
            }

            @Override
            public void onFailure(int i, Header[] headerArr, Throwable th, JSONObject jSONObject) {
                super.onFailure(i, headerArr, th, jSONObject);
                rankingCallback.NetDataInValid();
            }

            @Override
            public void onFailure(int i, Header[] headerArr, Throwable th, JSONArray jSONArray) {
                super.onFailure(i, headerArr, th, jSONArray);
                rankingCallback.NetDataInValid();
            }
        });
    }

    public void requestThemes(final ThemesCallback themesCallback) {
        // The theme request sends no parameters, only the client headers.
        createClient().send(ApiUrls.themeListUrl, null, new ConfigResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headerArr, JSONObject jSONObject) {
                super.onSuccess(i, headerArr, jSONObject);
                if (i == 200 && jSONObject != null) {
                    try {
                        JSONArray optJSONArray = JsonUtil.optJSONArray(jSONObject, "data", null);
                        // An empty array still counts as success and yields an empty list.
                        if (optJSONArray != null) {
                            List arrayList = new ArrayList();
                            for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                                // A non-object element reaches GameTheme.from as null.
                                arrayList.add(GameTheme.from(JsonUtil.optJSONObjectAt(optJSONArray, i2)));
                            }
                            if (themesCallback != null) {
                                themesCallback.onSuccess(arrayList);
                            }
                        } else if (themesCallback != null) {
                            // Negative codes mark local outcomes: -1 missing data, -2 parse
                            // exception, -3 canceled. HTTP failures pass the real status code
                            // instead.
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
            public void onFailure(int i, Header[] headerArr, String str, Throwable th) {
                super.onFailure(i, headerArr, str, th);
                if (themesCallback != null) {
                    themesCallback.onFailure(i, "response:" + str + " Exception" + th);
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
                if (themesCallback != null) {
                    themesCallback.onFailure(-3, "canceled");
                }
            }

            @Override
            public void onFailure(int i, Header[] headerArr, Throwable th, JSONObject jSONObject) {
                super.onFailure(i, headerArr, th, jSONObject);
                if (themesCallback != null) {
                    themesCallback.onFailure(i, " Exception" + th);
                }
            }

            @Override
            public void onFailure(int i, Header[] headerArr, Throwable th, JSONArray jSONArray) {
                super.onFailure(i, headerArr, th, jSONArray);
                if (themesCallback != null) {
                    themesCallback.onFailure(i, " Exception" + th);
                }
            }
        });
    }

    public static synchronized SolitaireApi getInstance() {
        if (instance == null) {
            instance = new SolitaireApi();
        }
        return instance;
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean available = false;
        if (context == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            // isAvailable reports that a network could be set up, not that it is connected now.
            available = activeNetworkInfo.isAvailable();
        }
        return available;
    }
}
