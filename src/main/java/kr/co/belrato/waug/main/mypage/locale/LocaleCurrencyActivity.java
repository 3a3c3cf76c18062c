/*
 * Hosts a CurrencyFragment for picking a currency. When the screen closes, it saves the new
 * currency id through LocaleUtil and returns RESULT_OK if the fragment reports a change, otherwise
 * RESULT_CANCELED. Unlike LocaleActivity, it sends nothing to the server.
 */
package kr.co.belrato.waug.main.mypage.locale;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;

import kr.co.belrato.waug.BaseActivity;
import kr.co.belrato.waug.R;
import kr.co.belrato.waug.util.LocaleUtil;
import kr.co.belrato.core.common.utils.ToastUtils;

public class LocaleCurrencyActivity extends BaseActivity {

    private static final String TAG = "LocaleCurrencyActivity";

    private CurrencyFragment currencyFragment;
    /**
     * Set to this instance in onCreate.
     */
    public LocaleCurrencyActivity activity;
    public static int REQUEST_CODE = 3914;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container_currency);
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
        currencyFragment = (CurrencyFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (currencyFragment == null) {
            currencyFragment = new CurrencyFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, currencyFragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackScreen("통화 설정");
    }

    @Override
    public void finish() {
        // Only the currency id is stored; the saved locale code stays as it was.
        if(currencyFragment.isChanged()) {
            LocaleUtil.setCurrencyId(this, currencyFragment.getCurrencyId());
            setResult(RESULT_OK);

            ToastUtils.show(this, "통화변경");
        } else {
            setResult(RESULT_CANCELED);
        }
        super.finish();
        overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
    }
}
