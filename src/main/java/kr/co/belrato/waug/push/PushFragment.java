/*
 * Keeps a push switch in step with the stored push flag and registers each user toggle with the
 * server. A toggle first asks Firebase Messaging for the device token, then posts it with is_apple
 * false and the requested active state. The server's answer decides the stored flag and the
 * switch. A failed token request or a failed post puts the switch back to the stored flag, so a
 * change the server did not accept doesn't stay on screen.
 */
package kr.co.belrato.waug.push;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import kr.co.belrato.waug.ApiClient;
import kr.co.belrato.waug.R;
import kr.co.belrato.waug.api.ApiUrls;
import kr.co.belrato.waug.auth.AuthManager;
import kr.co.belrato.waug.http.ApiCallback;
import settings2.AuthTokenHelper;

/**
 * The older notification screen's push switch: shows whether this device receives push (as last
 * registered) and, on a toggle, registers the device's FCM token on the device URL with active on
 * or off; the switch shows the stored state again when the registration fails.
 */
public class PushFragment extends Fragment {

    private SwitchCompat switchPush;
    private TextView statusText;
    /**
     * One shared instance, so show can detach this listener and attach it again.
     */
    private final CompoundButton.OnCheckedChangeListener onToggle = (button, isChecked) -> register(isChecked);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_legacy_push, container, false);
        switchPush = view.findViewById(R.id.switchPush);
        statusText = view.findViewById(R.id.tvPushStatus);
        // The first state comes from the locally stored flag, not from the server.
        show(AuthTokenHelper.INSTANCE.isAcceptMarketing(requireContext()));
        return view;
    }

    /** Sets the switch (without firing it) and the status text to [active]. */
    private void show(boolean active) {
        // Detaching first stops setChecked from calling register and posting a second time.
        switchPush.setOnCheckedChangeListener(null);
        switchPush.setChecked(active);
        switchPush.setOnCheckedChangeListener(onToggle);
        statusText.setText(active ? R.string.pushAccepted : R.string.pushRejected);
    }

    private void register(boolean active) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            // The token can arrive after the fragment has left its activity, and requireContext
            // would then throw.
            if (!isAdded()) return;
            if (!task.isSuccessful()) {
                show(AuthTokenHelper.INSTANCE.isAcceptMarketing(requireContext()));
                return;
            }
            RequestParams params = new RequestParams();
            params.put("registration_id", task.getResult());
            params.put("is_apple", false);
            params.put("active", active);
            new ApiClient(requireContext()).post(ApiUrls.getDeviceRegistrationUrl(), params, new ApiCallback(requireContext()) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // Takes the server's active value and falls back to the requested one when the
                    // response lacks it. For example, switching on with a response of {} records
                    // true.
                    boolean registered = response.optBoolean("active", active);
                    // Recorded even when the fragment has already left; isAdded guards only the
                    // update to the switch.
                    AuthManager.INSTANCE.setPushAccepted(getContext(), registered);
                    if (isAdded()) show(registered);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // Runs the parent's shared failure handling before the switch is reset. This
                    // overload takes a JSON error body; the one below takes a plain string body.
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    if (isAdded()) show(AuthTokenHelper.INSTANCE.isAcceptMarketing(requireContext()));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    if (isAdded()) show(AuthTokenHelper.INSTANCE.isAcceptMarketing(requireContext()));
                }
            });
        });
    }
}
