/*
 * Keeps a per-ad-id boolean in the "adPurchase" preferences file: setPurchased writes it with a
 * blocking commit, and isPurchased reads it back, giving false for any id never written.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class AdPurchaseStore {

    public static void setPurchased(Context c, String adId, boolean state){
        SharedPreferences pref = c.getSharedPreferences("adPurchase", 0);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(adId, state);
        edit.commit();
    }
    public static boolean isPurchased(Context c, String adId){
        SharedPreferences pref = c.getSharedPreferences("adPurchase", 0);
        return pref.getBoolean(adId, false);
    }
}
