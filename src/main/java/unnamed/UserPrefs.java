/*
 * Stores the player's name and id as strings in the private "NetData" SharedPreferences file. Each
 * setter writes synchronously through commit, and each getter returns "" when the value is unset.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {
    /**
     * Holds the first Context passed to getInstance for as long as the class stays loaded; a
     * Context given to any later call is ignored.
     */
    private static UserPrefs instance;
    private Context context;

    /**
     * The constructor is public, so instances made directly sit beside the shared one but read and
     * write the same preferences file.
     */
    public UserPrefs(Context context) {
        this.context = context;
    }

    public void setUserName(String name) {
        SharedPreferences.Editor edit = this.context.getSharedPreferences("NetData", Context.MODE_PRIVATE).edit();
        edit.putString("UserName", name);
        edit.commit();
    }

    public String getUserName() {
        return this.context.getSharedPreferences("NetData", Context.MODE_PRIVATE).getString("UserName", "");
    }

    public void setUserId(String userId) {
        SharedPreferences.Editor edit = this.context.getSharedPreferences("NetData", Context.MODE_PRIVATE).edit();
        edit.putString("UserId", userId);
        edit.commit();
    }

    public String getUserId() {
        return this.context.getSharedPreferences("NetData", Context.MODE_PRIVATE).getString("UserId", "");
    }

    public static synchronized UserPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new UserPrefs(context);
        }
        return instance;
    }
}
