// Stand-in for the in-app billing v3 helper com.brinedor.inapppay.IabHelper (Google Play billing):
// no Play store here, so it answers unpaid. Setup succeeds; the inventory lists every product asked
// for at one price and owns only what was bought through this stand-in; a purchase flow ends
// unpaid (user cancelled) unless a test approved that product with approvePurchaseForTest. Answers
// come on the main looper. What was bought is kept in the app's preferences, as the store would.
package com.brinedor.inapppay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

import unnamed.BillingResult;
import unnamed.Inventory;
import unnamed.Purchase;
import unnamed.SkuDetails;

public class IabHelper {
    private static final String TAG = "IabHelper";
    private static final String STORE = "iab_stand_in";
    private static final String PRICE = "$0.99";
    private static final int RESULT_OK = 0;
    private static final int USER_CANCELLED = -1005;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SharedPreferences store;
    private boolean debugLogging;
    private boolean disposed;

    public interface OnSetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public IabHelper(Context context, String base64PublicKey) {
        store = context.getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    /** The only way to a paid purchase: a test approves the next purchase of sku. */
    public static void approvePurchaseForTest(Context context, String sku) {
        context.getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE)
                .edit().putBoolean("approved:" + sku, true).commit();
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public void startSetup(final OnSetupFinishedListener listener) {
        // This succeeds without binding a billing service, and nothing checks setup before other
        // calls, unlike the real helper, which throws when used before setup.
        post(() -> listener.onSetupFinished(new BillingResult(RESULT_OK, "Setup successful.")));
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
                                    List<String> moreSubsSkus, final QueryInventoryFinishedListener listener) {
        post(() -> {
            Inventory inventory = new Inventory();
            for (String key : store.getAll().keySet()) {
                if (key.startsWith("owned:")) inventory.addPurchase(new Purchase(key.substring(6)));
            }
            if (querySkuDetails && moreItemSkus != null) {
                for (String sku : moreItemSkus) inventory.addSkuDetails(sku, new SkuDetails(PRICE));
            }
            listener.onQueryInventoryFinished(new BillingResult(RESULT_OK, "Inventory refresh successful."), inventory);
        });
    }

    public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
                                   final OnPurchaseFinishedListener listener, String extraData) {
        post(() -> {
            if (store.getBoolean("approved:" + sku, false)) {
                store.edit().remove("approved:" + sku).putBoolean("owned:" + sku, true).commit();
                listener.onPurchaseFinished(new BillingResult(RESULT_OK, "Success"), new Purchase(sku));
            } else {
                listener.onPurchaseFinished(new BillingResult(USER_CANCELLED, "User canceled."), null);
            }
        });
    }

    /** The stand-in starts no purchase activity, so no activity result is its own. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // This is always false; the real helper answers true for the request code of its own
        // purchase flow.
        return false;
    }

    public void dispose() {
        disposed = true;
    }

    private void post(final Runnable answer) {
        handler.post(() -> {
            if (disposed) return;
            if (debugLogging) Log.d(TAG, "answering");
            answer.run();
        });
    }
}
