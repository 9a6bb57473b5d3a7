/*
 * Holds the service endpoint addresses. Each is built once, at class initialisation, by buildUrl
 * appending a path to one fixed HTTPS base. defaultLimit is a mutable static shared by every
 * caller.
 */
package unnamed;

public class ApiUrls {
    public static final String fetchAdsListsUrl = buildUrl("ads/fetch_ads_lists");
    public static final String rankingListUrl = buildUrl("solitaire/ranking/list");
    public static final String rankingUploadUrl = buildUrl("solitaire/ranking/upload");
    public static final String nicknameModifyUrl = buildUrl("solitaire/nickname/modify");
    public static final String rankingPersonageUrl = buildUrl("solitaire/ranking/personage");

    public static final String dailyChallengeListUrl = buildUrl("solitaire/dailychallenge/list");
    public static final String dailyChallengeUploadUrl = buildUrl("solitaire/dailychallenge/upload");
    public static final String dailyChallengeUploadCountUrl = buildUrl("solitaire/dailychallenge/upload_count");
    public static final String themeListUrl = buildUrl("solitaire/theme/list");


    public static int defaultLimit = 50;

    /**
     * Joins by plain concatenation with no separator handling, so a suffix must not begin with a
     * slash; "ads/x" yields the base followed directly by ads/x.
     */
    public static String buildUrl(String suffix) {
        return "https://api.game-service.example/" + suffix;
    }

}
