/*
 * Hosts a LocaleFragment that chooses language and currency together, then saves the choice when
 * the screen closes. onCreate reuses a fragment already in the container, otherwise adds a new
 * one. finish asks the fragment whether anything changed. If so, it stores the locale code and
 * currency id through LocaleUtil, posts both to the my-page endpoint and returns RESULT_OK;
 * otherwise it returns RESULT_CANCELED to the fragment that called start.
 */
package kr.co.belrato.waug.main.mypage.locale;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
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

public class LocaleActivity extends BaseActivity {

    /**
     * Request code passed to startActivityForResult by start. LocaleCurrencyActivity and
     * LocaleLanguageActivity declare the same value.
     */
    public static int REQUEST_CODE = 3914;

    private LocaleFragment localeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        overridePendingTransition(R.anim.start_enter, R.anim.start_exit);

        //Toolbar Setup
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Back Arrow
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        upArrow.setColorFilter(getResources().getColor(R.color.waug_pink), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //Load Fragment
        localeFragment = (LocaleFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (localeFragment == null) {
            localeFragment = new LocaleFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, localeFragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackScreen("언어 및 통화 설정");
    }

    @Override
    public void finish() {
        // The choice is saved as the screen closes, so the fragment's isChanged and getters must
        // reflect the final selection at this point.
        if(localeFragment.isChanged()) {
            LocaleUtil.setLocaleCode(this, localeFragment.getLocaleCode());
            LocaleUtil.setCurrencyId(this, localeFragment.getCurrencyId());
            // The request is sent without waiting, and finish carries on at once.
            updateLocale(localeFragment.getLocaleCode(),localeFragment.getCurrencyId());
            setResult(RESULT_OK);

            ToastUtils.show(this, "언어변경");
        } else {
            setResult(RESULT_CANCELED);
        }

        super.finish();
        overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
    }

    public static void start(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), LocaleActivity.class);
        // Started from a fragment, so the result is delivered to that fragment's onActivityResult
        // with REQUEST_CODE.
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Posts locale_code and currency_id to the my-page URL. Every callback is empty, so neither
     * success nor failure changes anything in the app.
     */
    private void updateLocale(String localeCode, String currencyId){
        ApiClient client = new ApiClient(LocaleActivity.this);
        RequestParams params = new RequestParams();
        params.put("locale_code", localeCode);
        params.put("currency_id", currencyId);
        Log.e("WAUG_TEST", "Mypage URL : " + ApiUrls.getMypageUrl());
        Log.e("WAUG_TEST", "Mypage PARAMS : " + params);
        client.post(ApiUrls.getMypageUrl(), params, new ApiResponseHandler(LocaleActivity.this) {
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
