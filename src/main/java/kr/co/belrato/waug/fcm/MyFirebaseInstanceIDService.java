/*
 * When the messaging token changes, the device is subscribed to the "waug-android" topic, the new
 * token is posted to the device-registration endpoint with the current authorization header, and
 * the token is handed to AppsFlyer for uninstall tracking. Registration is fire-and-forget: the
 * response handler is a plain JsonHttpResponseHandler with no overrides, so the server's reply is
 * not acted on.
 */
package kr.co.belrato.waug.fcm;

import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

import kr.co.belrato.waug.api.ApiUrls;
import kr.co.belrato.waug.auth.AuthManager;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        //Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("MyFirebaseIIDService", "Refreshed token");

        FirebaseMessaging.getInstance().subscribeToTopic("waug-android");

        registerToken(refreshedToken);

        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), refreshedToken);
    }

    private void registerToken(String token) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Authorization", AuthManager.getAuthorizationHeader(this));

        RequestParams params = new RequestParams();
        // The token is sent together with the fixed flags is_apple=false and active=true.
        params.put("registration_id", token);
        params.put("is_apple", false);
        params.put("active", true);

        client.post(ApiUrls.getDeviceRegistrationUrl(), params, new JsonHttpResponseHandler());
    }
}
