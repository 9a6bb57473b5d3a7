/*
 * Wraps an in-app billing helper for one product. The constructor starts billing setup, then
 * either trusts the locally stored purchase flag or queries the inventory for that product. Both
 * callbacks fill shared fields (purchased, priceKnown, price, errorMessage, restored) and set
 * initState to finish. onPayClicked reads these fields to choose between a done toast with a
 * restart prompt, a price dialog, or an error toast. A purchase runs from the price dialog through
 * startPurchase to purchaseListener, which saves the flag, unlocks all themes and offers a
 * restart.
 */
package com.brinedor.solitaire.adUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.fgames.ui.solitaire.R;
import com.brinedor.inapppay.IabHelper;
import com.brinedor.solitaire.android.EventLogUtil;
import com.brinedor.solitaire.android.dialogs.CommonDialog;
import com.brinedor.solitaire.android.dialogs.DlgBtnClickListener;
import com.brinedor.solitaire.android.dialogs.PRODialog;
import com.brinedor.solitaire.android.theme.GameThemeManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.FabricLogger;
import unnamed.BillingResult;
import unnamed.Inventory;
import unnamed.Purchase;
import unnamed.SkuDetails;
import unnamed.AdPurchaseStore;

public class AppPayHelpr {
    /**
     * Readiness marker: onPayClicked uses the cached fields only after it reads finish, and each
     * setup or query outcome, failures included, sets it.
     */
    enum InitState {
        start,
        finish
    }

    private static String TAG = "AppPayHelpr";
    public static String priceMethodName = "getPrice";
    /**
     * Set to true only by the inventory callback when the product is already owned; the purchase
     * callback unlocks themes without touching it.
     */
    public static boolean allThemesUnlocked = false;
    IabHelper billingHelper;

    Context mContext;
    /**
     * Filled from the product details only when the query finds the product unowned;
     * showPriceDialog passes it to the dialog as text.
     */
    String price = null;
    String errorMessage = null;
    String productId = null;
    boolean purchased = false;  // 已经购买
    boolean priceKnown = false; // 已经查出产品价格。
    boolean restored = false;   // 已经手动恢复过购买
    InitState initState;

    private static String getBillingKey(Context c) {
        try {
            String appKey = "YOUR_PLAY_LICENSE_KEY";
            return appKey;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Setup reports through a callback; the null check inside it drops the result if destory has
     * already cleared the helper.
     */
    public AppPayHelpr(final Context context, String productidStr) {
        mContext = context;
        initState = InitState.start;
        productId = productidStr;
        billingHelper = new IabHelper(context, getBillingKey(context));
        billingHelper.enableDebugLogging(true);
        billingHelper.startSetup(new IabHelper.OnSetupFinishedListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                if (billingHelper != null) {

                    if (!result.isSuccess()) {
                        // Oh noes, there was a problem.
                        Log.e(TAG, "Problem setting up in-app billing (failed to connect gp service)");
                        errorMessage = result.getMessage();
                        initState = InitState.finish;
                        return;
                    }

                    // Hooray, IAB is fully set up!
                    try {
                        // A stored flag skips the network query, and the state finishes as
                        // purchased with restored already true. The first tap then shows only the
                        // toast, not the restart dialog.
                        if(!AdPurchaseStore.isPurchased(context, productId)){
                            List<String> skuList = new ArrayList<String>();
                            skuList.add(productId);
                            queryProducts(skuList);
                            restored = false;
                        } else {
                            initState = InitState.finish;
                            purchased = true;
                            restored = true;
                        }
                    }catch (Throwable e) {
                        e.printStackTrace();
                        errorMessage = "Unknow Exception";
                        initState = InitState.finish;
                    }
                }
            }
        });
    }

    /**
     * Asks for inventory covering only the given SKUs; the result arrives in inventoryListener.
     * The declared Throwable is caught by the setup callback.
     */
    public void queryProducts(List<String> skuList) throws Throwable{
        if (billingHelper!=null){
            billingHelper.queryInventoryAsync(true, skuList, null, inventoryListener);
        }
    }

    /**
     * Three outcomes are possible. If the product is owned, purchased becomes true, the flag is
     * saved and themes unlock. If it is unowned and has details, priceKnown becomes true with the
     * price. If details are missing, priceKnown stays false, so a tap shows errorMessage.
     */
    IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            try {
                boolean isBillingDestoryed = false;
                Log.e(TAG, "onQueryInventoryFinished: " + (billingHelper == null));
                // After destory has nulled the helper, late results are dropped so no state
                // changes after disposal.
                if (billingHelper == null) {
                    isBillingDestoryed = true;
                }
                if (isBillingDestoryed) {
                    return;
                }

                if (result.isFailure()) {
                    Log.e(TAG, "Failed to query inventory: " + result);
                    errorMessage = result.getMessage();
                    initState = InitState.finish;
                    return;
                }

                else{
                    // With a null productId the callback returns before setting initState, so
                    // onPayClicked keeps showing the wait toast.
                    if(productId==null){
                        return;
                    }
                    if(inventory.getPurchase(productId) != null){
                        Log.e(TAG,"purchased before." + productId);
                        purchased = true;
                        initState = InitState.finish;

                        // Persisting the flag lets the next launch skip the query through the
                        // stored-flag check in the setup callback.
                        AdPurchaseStore.setPurchased(mContext, productId, true);
                        allThemesUnlocked = true;
                        GameThemeManager.getInstance().unlockAllThemes();
                    }
                    else{
                        SkuDetails itemDetail = inventory.getSkuDetails(productId);
                        if(itemDetail == null){
                            Log.e(TAG, "Failed to get price.");
                            errorMessage = "Valid Product";
                            priceKnown = false;
                            purchased = false;
                            initState = InitState.finish;
                        }
                        else
                        {
                            purchased = false;
                            priceKnown = true;
                            price = itemDetail.getPrice();
                            initState = InitState.finish;
                        }
                    }
                }
            }catch (Throwable e){
                e.printStackTrace();
                errorMessage = "Unknow Exception";
                initState = InitState.finish;
            }
        }
    };

    PRODialog priceDialog = null;

    public void onPayClicked(final Activity activity) {
        try {


            // Until a setup or query callback sets finish, every tap only shows the wait message.
            if (initState == InitState.finish) {


                if (purchased) {                            // 已经购买。

                    // restored is true when the stored flag was found at setup, or after this
                    // branch has run once. Otherwise the inventory found an earlier purchase, so
                    // the first tap also saves the flag and offers a restart.
                    if (restored) {                         // 已经恢复过，保证一次启动只提示一次。
                        Toast.makeText(activity, R.string.ad_transacte_finish, Toast.LENGTH_SHORT).show();
                    } else {
                        // 第一次恢复显示对话框。
                        Toast.makeText(activity, R.string.ad_transacte_finish, Toast.LENGTH_SHORT).show();
                        AdPurchaseStore.setPurchased(activity, productId, true);
                        showRestartDialog(mContext);
                        restored = true;
                    }


                } else if (priceKnown) {                 // 显示价格Dialog。
                    showPriceDialog(activity, productId);
                } else {
                    // Reached when setup finished with neither a purchase nor a price, for example
                    // a setup failure whose message came from the billing result.
                    Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.ad_wait_prepair), Toast.LENGTH_SHORT).show();
            }
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void showPriceDialog(final Activity activity, final String sku) {

        try {
            final String priceStr = price;
            // Dismisses any earlier dialog first, so repeated taps leave only one price dialog
            // open.
            if (priceDialog != null) {
                priceDialog.dismiss();
                priceDialog = null;
            }

            priceDialog = new PRODialog(mContext, priceStr);


            // Every button the dialog reports, whatever its which value, starts the purchase.
            priceDialog.setListener(new DlgBtnClickListener() {
                @Override
                public void onClick(int which) {

                    startPurchase(activity, sku);
                }
            });

            priceDialog.show();
            FabricLogger.logFabricEvent(TAG, "priceDialog", "show");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startPurchase(Activity activity, String sku) {
        try {
            // Uses request code 0 and an empty payload. The outcome is delivered to
            // purchaseListener once the activity forwards its result to the helper through
            // handleActivityResult.
            billingHelper.launchPurchaseFlow(activity, sku, 0, purchaseListener, "");
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }

    IabHelper.OnPurchaseFinishedListener purchaseListener = new IabHelper.OnPurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(BillingResult result, Purchase purchase) {
            try {
                if (billingHelper != null) {
                    if (result.isFailure()) {
                        Log.d(TAG, " Error purchasing " + result);
                        Log.d(TAG, " Error purchasing " + result.getResponse());
                        EventLogUtil.logEvent("广告 -- 付费失败:" + result.getMessage());
                        Toast.makeText(mContext, mContext.getString(R.string.ad_transacte_failed_tip), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (purchase.getSku().equalsIgnoreCase(productId)) {
                        Log.d(TAG, "purchasing success " + productId);
                        AdPurchaseStore.setPurchased(mContext, productId, true);
                        EventLogUtil.logEvent("广告 -- 付费成功");
                        GameThemeManager.getInstance().unlockAllThemes();
                        showRestartDialog(mContext);
                    }
                }
            }catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    CommonDialog restartDialog = null;

    /**
     * Replaces any open restart dialog. On which == 1 it relaunches the app's launch intent with
     * CLEAR_TASK and then ends the process, so the unlocked themes and stored flag apply from a
     * fresh start. Exceptions from building or showing the dialog are swallowed.
     */
    public void showRestartDialog(Context context){
        try {
            if (restartDialog != null) {
                restartDialog.dismiss();
                restartDialog = null;
            }
            restartDialog = new CommonDialog(context, R.string.ad_restart_tip,
                    R.string.ad_tip_cancel, R.string.ad_restart, new DlgBtnClickListener() {
                @Override
                public void onClick(int which) {
                    if (which == 1) {
                        Intent i = mContext.getPackageManager().getLaunchIntentForPackage( mContext.getPackageName() );
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mContext.startActivity(i);
                        System.exit(0);
                    }
                }
            });
            restartDialog.show();
        }catch (Throwable e){

        }
    }


    /**
     * Disposes and nulls the helper. Each callback checks for null and returns, so results
     * arriving after this leave the state untouched.
     */
    public void destory() {
        try {
            // dispose billing Helper
            if (billingHelper != null) {
                billingHelper.dispose();
                billingHelper = null;
            }
        } catch (Throwable e) {

            Log.d(TAG, "destory: " + e.getCause());
        }
    }

    /**
     * Returns true only when the helper exists and reports that it consumed the result. It returns
     * false after destory or on an exception, so the caller can handle the result itself.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            if (billingHelper != null) {
                if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
                    return false;
                } else {
                    return true;
                }
            }
        }catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

}
