/*
 * Runs Google Play in-app billing (AIDL API version 3) for a Cocos2d-x JavaScript game. init binds
 * the billing service, and the stub stored in m_PayService is used by every later billing query. A
 * purchase goes from googlePay to setshoplist on the UI thread, which checks the SKU, signs a
 * developer payload and launches the buy intent. sdkActivityResult then checks that payload,
 * starts consumption and reports to JavaScript through Cocos2dxJavascriptJavaBridge on the GL
 * thread. Leftover purchases are found by getUnConsumedGoods and consumed again through
 * jsCallReConsumeGood or jsCallGooglePayPurchaseToken, and init must run before any other call
 * because all state is static and shared.
 */
package org.cocos2dx.statistics;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.facebook.login.widget.ProfilePictureView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSDKManger {
    // Google支付
    private static Activity m_Activity;  //Activity对象
    /**
     * Set when the service binds and cleared on disconnect; a billing call made before binding or
     * after a disconnect throws, and the surrounding catch block absorbs it.
     */
    private static IInAppBillingService m_PayService;
    /**
     * Price text of the last SKU matched in setshoplist.
     */
    private static String m_GoodsPrice;
    private static final boolean IS_TEST_MODE = false;
    /**
     * Copied from IS_TEST_MODE by googlePay and read through getIsTestMode.
     */
    private static boolean m_IsTestMode;
    /**
     * -1 while a purchase is in flight, 0 after any failure or cancel, 1 after a successful
     * consume; it is sent to JavaScript as the first field of "result;orderId".
     */
    private static int m_PayResult = 0;
    /**
     * Random part of the developer payload; it must stay unchanged until sdkActivityResult
     * recomputes the hash, so starting a new purchase replaces it.
     */
    private static String m_ExtraStr = "";  //附加
    /**
     * Request code of the current buy intent, from 1 to 10000; sdkActivityResult ignores results
     * with any other code.
     */
    private static int n_requestCode;

    /**
     * Id appended to the messages sent to JavaScript: the purchase orderId, the id passed from
     * JavaScript, or the productId on a re-consume.
     */
    private static String m_LastPayOrderID = "";
    /**
     * Item type used for getSkuDetails and getPurchases; checkGoodsType always yields "inapp".
     */
    private static String m_goodsType = "inapp";
    /**
     * Reset to false at the start of every getUnConsumedGoods call.
     */
    private static boolean n_IsFromShop = false;//标识是否在商店里面
    /**
     * Reused one-element list that carries the SKU for the details query.
     */
    private static ArrayList<String> m_SkusList = new ArrayList<>();//商品列表
    static ArrayList<JSONObject> m_SkusJson = new ArrayList<>();

    public static void init(Activity activity) {
        m_Activity = activity;
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        m_Activity.bindService(intent, m_ServerConnection, Context.BIND_AUTO_CREATE);
    }

    public static void jsCallStartGooglePay(String itemID) {
        m_goodsType = checkGoodsType(itemID);
        googlePay(itemID);
    }

    /**
     * Expects "purchaseToken;orderId", and a string without ';' throws
     * ArrayIndexOutOfBoundsException; for example "tok;GPA.1" consumes tok and, on success,
     * reports "1;GPA.1" through reConsumeComplete (mode 2).
     */
    public static void jsCallGooglePayPurchaseToken(String parms) {
        String[] paramslist = parms.split(";");
        m_LastPayOrderID = paramslist[1];
        startConsumeGood(paramslist[0], 2);
    }


    /**
     * Consumes only the first unconsumed purchase per call and reports its productId rather than
     * an orderId; the flag is set after getUnConsumedGoods because that call resets it.
     */
    public static void jsCallReConsumeGood() {
        final String goods = getUnConsumedGoods();
        n_IsFromShop = true;
        if (!"[]".equals(goods)) {
            try {
                // ArrayList.toString joins the purchase JSON strings as "[a, b]", which parses as
                // a JSON array because each element is a JSON object.
                JSONArray jsonArray = new JSONArray(goods);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                m_LastPayOrderID = jsonObject.getString("productId");
                startConsumeGood(jsonObject.getString("purchaseToken"), 2);
            } catch (Exception e) {
                Log.d("Facebook_Log", "Exception:" + e.getMessage());
            }
        }
    }

    /**
     * "[]" is also what getUnConsumedGoods returns on any error, so a failed query reads as false.
     */
    public static boolean jsCallCheckUnConsumedGoods() {
        return !"[]".equals(getUnConsumedGoods());
    }

    public static String jsCallGetSubsGoodsData() {
        return getSubsGoodsData();
    }

    public static void googlePay(final String itemID) {
        String goods = getUnConsumedGoods();
        if (!"[]".equals(goods)) {
            n_IsFromShop = true;
        }
        // Marks a purchase as in flight before the billing calls move to the UI thread.
        m_PayResult = -1;
        m_IsTestMode = IS_TEST_MODE;
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setshoplist(itemID);
            }
        });
    }

    /**
     * Works in two stages: getSkuDetails confirms the SKU and records its price, then getBuyIntent
     * launches the purchase. Every failure sets m_PayResult to 0 and sends nothing to JavaScript.
     */
    private static void setshoplist(String id) {
        int nResult = 0;
        m_SkusList.clear();
        m_SkusList.add(id);
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", m_SkusList);
        try {
            Bundle ownedItems = m_PayService.getSkuDetails(3, m_Activity.getPackageName(), m_goodsType, querySkus);
            int i = ownedItems.getInt("RESPONSE_CODE");
            if (i == 0) {
                ArrayList<String> skuDetails = ownedItems.getStringArrayList("DETAILS_LIST");
                Iterator<String> iterator = skuDetails.iterator();
                while (iterator.hasNext()) {  //目前只支持设置一个ID
                    String sku = iterator.next();
                    JSONObject object = new JSONObject(sku);
                    // Substring test, so a returned productId that is contained in id also counts
                    // as the match.
                    if (id.contains(object.getString("productId"))) {
                        m_GoodsPrice = object.getString("price");
                        nResult = 1;
                        break;
                    }
                }
            } else
                m_PayResult = 0;
        } catch (Exception e) {
            m_PayResult = 0;
            Log.d("Facebook_Log", "Exception:" + e.getMessage());
        }
        if (nResult != 0) {
            try {
                // The payload is MD5 of package name, version code and 12 random letters, for
                // example "com.a.b" + 7 + "qwertyuiopas"; sdkActivityResult must rebuild the same
                // string.
                m_ExtraStr = getExtraStr(12);
                String developerPayload = MD5.md5(m_Activity.getPackageName() + getVersionCode() + m_ExtraStr);
                // The purchase type here is always "inapp", whatever m_goodsType holds.
                Bundle buyIntentBundle = m_PayService.getBuyIntent(3, m_Activity.getPackageName(), id, "inapp", developerPayload);
                int i = buyIntentBundle.getInt("RESPONSE_CODE");
                if (i == 0) {
                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                    n_requestCode = new Random().nextInt(10000) + 1;
                    // The result is matched against n_requestCode in sdkActivityResult.
                    m_Activity.startIntentSenderForResult(pendingIntent.getIntentSender(),
                            n_requestCode, new Intent(), 0, 0, 0);
                } else
                    m_PayResult = 0;
            } catch (Exception e) {
                e.printStackTrace();
                m_PayResult = 0;
            }
        } else
            m_PayResult = 0;
    }

    /**
     * 随机生成指定位数的字符作为附加字符串
     *
     * @param nLength 字符串的位数
     * @return 字符串
     */
    private static String getExtraStr(int nLength) {
        // Math.random() stays below 1.0, so the truncated index runs from 0 to 25 and never passes
        // the array end; nLength of 0 or less returns "".
        String result = "";
        char[] chars = "abcdefghijklmnopqrstuvwxyz".toCharArray();
        //按位数来循环分别取每个位数的字符
        while (result.length() < nLength) {
            //在26个字符中随机取1位字符
            result += chars[(int) (Math.random() * (chars.length))];
        }
        return result;
    }

    /**
     * 获取未消耗的商品
     *
     * @return 未消耗商品的JSON数组字符串
     */
    private static String getUnConsumedGoods() {
        n_IsFromShop = false;
        String goods = "[]";
        try {
            // Reads owned items of m_goodsType that have not been consumed yet.
            Bundle ownedItems = m_PayService.getPurchases(3, m_Activity.getPackageName(), m_goodsType, "");
            int i = ownedItems.getInt("RESPONSE_CODE");
            if (i == 0) {
                ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                // A missing list throws inside the try, which leaves the "[]" default.
                goods = ownedSkus.toString();
            }
        } catch (Exception e) {
        }
        return (goods == null) ? "[]" : goods;
    }

    /**
     * 消耗商品 
     * @param value   商品的交易Token
     * @param mode    商品的交易状态
     */
    private static void startConsumeGood(final String value, final int mode) {
        // Consumption runs on the UI thread and only when getNetworkState is true; otherwise it
        // returns without any JavaScript callback. Mode 0 only consumes, mode 1 also sets
        // m_PayResult, and mode 2 also calls reConsumeComplete; any nonzero response in mode 1 or
        // 2 calls failedConsumeGood.
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getNetworkState()) {
                    try {
                        int response = m_PayService.consumePurchase(3, m_Activity.getPackageName(), value);
                        if (mode != 0)
                        {
                            if (response == 0) {
                                m_PayResult = 1;
                                if (mode == 2) {
                                    // For example "1;GPA.1234".
                                    final String orderId = String.valueOf(m_PayResult) + ";" + m_LastPayOrderID;
                                    AppActivity.m_activity.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Cocos2dxJavascriptJavaBridge.evalString("window.SDKManager.reConsumeComplete(\"" + orderId + "\")");
                                        }
                                    });
                                }
                            } else {
                                m_PayResult = 0;
                                AppActivity.m_activity.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Cocos2dxJavascriptJavaBridge.evalString("window.SDKManager.failedConsumeGood()");
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Keeps m_PayService in step with the binding state.
     */
    private static ServiceConnection m_ServerConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            m_PayService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            m_PayService = IInAppBillingService.Stub.asInterface(service);
        }
    };

    private interface IRuntimeInterface {
        void callback(String nRet);
    }

    public static boolean getIsTestMode() {
        return m_IsTestMode;
    }

    /**
     * 获取当前app的版本号
     *
     * @return versionCode
     */
    private static int getVersionCode() {
        // Stays 0 if the lookup fails, so the payload hash still comes out the same on both sides.
        int versionCode = 0;
        try {
            // 获取软件版本号
            versionCode = m_Activity.getPackageManager().
                    getPackageInfo(m_Activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * @return 返回网络状态
     */
    private static boolean getNetworkState() {
        // True only for an available wifi or mobile network; any other network type counts as
        // offline.
        boolean isWifi = false;
        boolean isNetwork = false;
        NetworkInfo activeNetInfo = ((ConnectivityManager) m_Activity.
                getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            isWifi = (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI);
            isNetwork = (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE);
        }
        return (isWifi || isNetwork);
    }

    /**
     * On RESULT_OK it checks the payload hash, starts a mode 1 consume on a match, and reports
     * "m_PayResult;m_LastPayOrderID" to googlePayResult. On a cancel it only sets m_PayResult to 0
     * and sends nothing.
     */
    public static void sdkActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == n_requestCode) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                    try {
                        JSONObject obj = new JSONObject(purchaseData);
                        m_LastPayOrderID = obj.getString("orderId");
                        String developerString = obj.getString("developerPayload");
                        // contains, so a payload that includes the recomputed hash is accepted.
                        if (developerString.contains(MD5.md5(m_Activity.getPackageName() + getVersionCode() + m_ExtraStr))) {
                            n_IsFromShop = true;
                            startConsumeGood(obj.getString("purchaseToken"), 1);
                        } else {
                            m_PayResult = 0;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i(ProfilePictureView.TAG, "sdkActivityResult: " + String.valueOf(m_PayResult));
                    final String payResult = String.valueOf(m_PayResult) + ";" + m_LastPayOrderID;
                    AppActivity.m_activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("window.SDKManager.googlePayResult(\"" + payResult + "\")");
                        }
                    });
                    break;
                case Activity.RESULT_CANCELED:
                    m_PayResult = 0;
                    break;
            }
        }
    }

    /**
     * Builds "productId:purchaseToken;" for each owned subscription, for example "a:t1;b:t2;". It
     * returns "" when there are none or the query fails, and entries that fail to parse are
     * skipped.
     */
    public static String getSubsGoodsData() {
        ArrayList<String> ownedSkus = new ArrayList<>();
        try {
            Bundle ownedItems = m_PayService.getPurchases(3, m_Activity.getPackageName(), "subs", "");
            int i = ownedItems.getInt("RESPONSE_CODE");
            if (i == 0) {
                ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            }
        } catch (Exception e) {
        }
        String awaitGiveSkus = "";
        if (ownedSkus.size() != 0) {
            for (int idx = 0; idx < ownedSkus.size(); idx++) {
                try {
                    JSONObject jsonObject = new JSONObject(ownedSkus.get(idx));
                    awaitGiveSkus += jsonObject.getString("productId") + ":" + jsonObject.getString("purchaseToken") + ";";
                } catch (Exception e) {
                }
            }
        }
        return awaitGiveSkus;
    }

    /**
     * Returns "inapp" for every itemID.
     */
    private static String checkGoodsType(String itemID) {
        String goodsType = "inapp";
        return goodsType;
    }
}
