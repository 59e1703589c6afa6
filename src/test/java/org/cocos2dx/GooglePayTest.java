/*
 * Tests the purchase path of GoogleSDKManger against PaidPlayStore, which this class binds in
 * place of UnpaidBillingService. A buy goes from the game's call through getBuyIntent to the
 * activity. The test then returns a purchase JSON through callOnActivityResult, and the manager
 * checks the developer payload and consumes the token. Other cases consume a token directly, and
 * read owned in-app goods and subscriptions.
 */
package org.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.statistics.GoogleSDKManger;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class GooglePayTest extends GameSession {
    /** A Play Store where things are paid for: it lives among the tests alone. */
    static class PaidPlayStore extends IInAppBillingService.Stub {
        /**
         * prices maps a SKU to its price, and only SKUs listed here come back from getSkuDetails.
         */
        final Map<String, String> prices = new HashMap<>();
        final Map<String, ArrayList<String>> owned = new HashMap<>();
        /**
         * Holds the tokens that may still be consumed. A consume removes its token, so a second
         * consume of the same token fails.
         */
        final Set<String> consumable = new HashSet<>();
        final ArrayList<String> consumed = new ArrayList<>();
        /**
         * Holds the developer payload from the last getBuyIntent, which buy() echoes back when it
         * is given null.
         */
        String payload;

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<>();
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                if (prices.containsKey(sku)) {
                    // The details are built by hand, so gem at $0.99 gives
                    // {"productId":"gem","price":"$0.99"}.
                    details.add("{\"productId\":\"" + sku + "\",\"price\":\"" + prices.get(sku) + "\"}");
                }
            }
            Bundle answer = answer(0);
            answer.putStringArrayList("DETAILS_LIST", details);
            return answer;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            payload = developerPayload;
            Bundle answer = answer(0);
            // The activity's start of this intent is recorded by Robolectric and read back in
            // buy().
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                    new Intent("com.android.vending.billing.PURCHASE"), PendingIntent.FLAG_IMMUTABLE));
            return answer;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle answer = answer(0);
            // The lists are keyed by the type the manager asks for, inapp or subs as the last test
            // fills them. An unknown type gets an empty list.
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", owned.getOrDefault(type, new ArrayList<String>()));
            return answer;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            // An unknown or already consumed token answers 8, which the manager reports to the
            // game as a failed consume.
            if (!consumable.remove(purchaseToken)) {
                return 8;
            }
            consumed.add(purchaseToken);
            return 0;
        }

        private static Bundle answer(int code) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", code);
            return bundle;
        }
    }

    /**
     * Each test instance gets a new store, which playStore() returns so that GameSession binds it.
     */
    private final PaidPlayStore store = new PaidPlayStore();

    @Override
    protected IBinder playStore() {
        return store;
    }

    private static String purchase(String orderId, String productId, String token, String payload) throws JSONException {
        return new JSONObject().put("orderId", orderId).put("productId", productId)
                .put("purchaseToken", token).put("developerPayload", payload).toString();
    }

    /** Buys gem through the game's call, and returns the Play Store's answer through the activity. */
    private void buy(int resultCode, String orderId, String payloadOrNull) throws JSONException {
        store.prices.put("gem", "$0.99");
        GoogleSDKManger.jsCallStartGooglePay("gem");
        idle();
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        Intent data = new Intent().putExtra("INAPP_PURCHASE_DATA",
                purchase(orderId, "gem", "token-" + orderId, payloadOrNull != null ? payloadOrNull : store.payload));
        // The request code is taken from the recorded request, so the manager sees the same code
        // it started with.
        shadowOf(activity).callOnActivityResult(request.requestCode, resultCode, data);
        idle();
    }

    @Test
    public void aPurchaseWithItsPayloadIsConsumedAndPaid() throws JSONException {
        store.consumable.add("token-GPA.1");
        buy(Activity.RESULT_OK, "GPA.1", null);
        // With the payload matched, the token is consumed and the game gets 1 with the order ID.
        assertEquals(Arrays.asList("token-GPA.1"), store.consumed);
        assertEquals(Arrays.asList("window.SDKManager.googlePayResult(\"1;GPA.1\")"), evaluated());
    }

    @Test
    public void aPurchaseWithAnotherPayloadOrCancelledIsNotPaid() throws JSONException {
        store.consumable.add("token-GPA.2");
        buy(Activity.RESULT_OK, "GPA.2", "forged");
        buy(Activity.RESULT_CANCELED, "GPA.3", null);
        // A mismatched payload reports 0 and consumes nothing. A cancelled result sends no script
        // at all.
        assertTrue(store.consumed.isEmpty());
        assertEquals(Arrays.asList("window.SDKManager.googlePayResult(\"0;GPA.2\")"), evaluated());
    }

    @Test
    public void aPurchaseTokenIsConsumedOrRefused() {
        store.consumable.add("token4");
        GoogleSDKManger.jsCallGooglePayPurchaseToken("token4;GPA.4");
        idle();
        // The repeat is refused because the first consume removed the token from consumable.
        GoogleSDKManger.jsCallGooglePayPurchaseToken("token4;GPA.4");
        idle();
        assertEquals(Arrays.asList("window.SDKManager.reConsumeComplete(\"1;GPA.4\")",
                "window.SDKManager.failedConsumeGood()"), evaluated());
    }

    @Test
    public void ownedGoodsAndSubscriptionsAreReadAndReConsumed() throws JSONException {
        assertFalse(GoogleSDKManger.jsCallCheckUnConsumedGoods());
        store.owned.put("inapp", new ArrayList<>(Arrays.asList(purchase("GPA.5", "gem", "token5", "p"))));
        store.owned.put("subs", new ArrayList<>(Arrays.asList(purchase("GPA.6", "vip", "token6", "p"),
                purchase("GPA.7", "ad_free", "token7", "p"))));
        store.consumable.add("token5");
        // The check turns true once an in-app purchase is owned and consumable.
        assertTrue(GoogleSDKManger.jsCallCheckUnConsumedGoods());
        // Each subscription is written as productId:token, and every one is followed by a
        // semicolon.
        assertEquals("vip:token6;ad_free:token7;", GoogleSDKManger.jsCallGetSubsGoodsData());
        GoogleSDKManger.jsCallReConsumeGood();
        idle();
        // The re-consume reports 1 with the product ID rather than the order ID.
        assertEquals(Arrays.asList("window.SDKManager.reConsumeComplete(\"1;gem\")"), evaluated());
    }
}
