/*
 * Hosts a LanguageFragment for picking the app language. When the screen closes, finish checks
 * whether the fragment reports a change. If so, it stores the locale code through LocaleUtil,
 * posts it to the my-page endpoint and returns RESULT_OK; otherwise it returns RESULT_CANCELED.
 */
package kr.co.belrato.waug.main.mypage.locale;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.RequestParams;

import kr.co.belrato.waug.ApiClient;
import kr.co.belrato.waug.BaseActivity;
import kr.co.belrato.waug.R;
import kr.co.belrato.waug.api.ApiUrls;
import kr.co.belrato.waug.handler.ApiResponseHandler;
import kr.co.belrato.waug.util.LocaleUtil;
import kr.co.belrato.core.common.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocaleLanguageActivity extends BaseActivity {

    private static final String TAG = "LocaleLanguageActivity";


    private LanguageFragment languageFragment;
    public LocaleLanguageActivity activity;
    public static int REQUEST_CODE = 3914;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container_language);
        activity = this;
        overridePendingTransition(R.anim.start_enter, R.anim.start_exit);

        //Toolbar Setup
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Back Arrow
        final Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        upArrow.setColorFilter(getResources().getColor(R.color.waug_black), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //Load Fragment
        languageFragment = (LanguageFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (languageFragment == null) {
            languageFragment = new LanguageFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, languageFragment).commit();
        }

        // Registers, through a static method on the fragment class, a listener that overrides
        // nothing, so this screen does not react while the language changes.
        LanguageFragment.setLanguageChangeListener(new LanguageFragment.LanguageChangeListener() {
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        trackScreen("언어 설정");
    }

    @Override
    public void finish() {
        if(languageFragment.isChanged()) {
            // The new code is stored locally first, and the request below carries the same value.
            LocaleUtil.setLocaleCode(this, languageFragment.getLocaleCode());
            // The request is sent without waiting, and finish proceeds at once.
            sendLanguageUpdate(languageFragment.getLocaleCode());
            setResult(RESULT_OK);

            ToastUtils.show(this, "언어변경");
            Log.e("WAUG_TEST", "변경된 언어 : " + languageFragment.getLocaleCode());
        } else {
            setResult(RESULT_CANCELED);
        }

        super.finish();
        overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
    }

    /**
     * Posts only locale_code to the my-page URL. All callbacks are empty, so the response is
     * ignored whether it succeeds or fails.
     */
    private void sendLanguageUpdate(String languageCode) {
        ApiClient client = new ApiClient(LocaleLanguageActivity.this);
        RequestParams params = new RequestParams();
        params.put("locale_code", languageCode);
        // Logs the endpoint and request parameters at error level under the WAUG_TEST tag before
        // sending.
        Log.e("WAUG_TEST", "Mypage URL : " + ApiUrls.getMypageUrl());
        Log.e("WAUG_TEST", "Mypage PARAMS : " + params);
        client.post(ApiUrls.getMypageUrl(), params, new ApiResponseHandler(LocaleLanguageActivity.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {

            }
        });
    }
}
