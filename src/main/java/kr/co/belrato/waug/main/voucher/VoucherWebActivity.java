/*
 * Shows a voucher web page by placing a VoucherWebFragment in R.id.container, below a toolbar with
 * a pink-tinted back arrow, with its own open and close animations. onCreate builds the toolbar
 * and adds the fragment, onResume reports the screen view, and finish plays the closing animation.
 */
package kr.co.belrato.waug.main.voucher;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;

import kr.co.belrato.waug.BaseActivity;
import kr.co.belrato.waug.R;

public class VoucherWebActivity extends BaseActivity {

    private static final String TAG = "VoucherWebActivity";

    public VoucherWebActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_web);
        activity = this;

        overridePendingTransition(R.anim.start_enter, R.anim.start_exit);

        setToolbar((Toolbar) findViewById(R.id.toolbar));
        Drawable d = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        d.setColorFilter(getResources().getColor(R.color.waug_pink), PorterDuff.Mode.SRC_ATOP);
        getActionBarCompat().setHomeAsUpIndicator(d);
        getActionBarCompat().setDisplayHomeAsUpEnabled(true);
        getActionBarCompat().setDisplayShowHomeEnabled(true);

        // Adds the fragment only when there is no saved state, since the fragment manager brings
        // back the existing fragment on recreation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new VoucherWebFragment()).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackScreen("\ubc14\uc6b0\ucc98\uc0c1\ud488\uc6f9\ud654\uba74");
    }

    @Override
    public void finish() {
        // The end animation is set right after super.finish() so it is used for this screen's
        // exit.
        super.finish();
        overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
    }
}
