package kr.co.belrato.waug.fcm;

import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.e.a.a.j;
import com.e.a.a.r;
import com.e.a.a.v;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.a_2;

import kr.co.belrato.waug.api.ApiUrls;
import kr.co.belrato.waug.auth.AuthHelper;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        //Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("MyFirebaseIIDService", "Refreshed token");

        // Every refresh also subscribes this device to the "waug-android" topic.
        a_2.a().a("waug-android");

        // The backend gets the new token on every refresh, sent with the current user's
        // authorization header.
        registerToken(refreshedToken);

        // The same token goes to AppsFlyer for uninstall tracking.
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), refreshedToken);
    }

    private void registerToken(String token) {
        v client = new v();
        client.a("Authorization", AuthHelper.getAuthorizationHeader(this));

        r params = new r();
        params.a("registration_id", token);
        params.a("is_apple", false);
        params.a("active", true);

        client.b(ApiUrls.getDeviceRegistrationUrl(), params, new j());
    }
}
