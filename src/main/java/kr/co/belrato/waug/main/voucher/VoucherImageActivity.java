/*
 * Shows a voucher image screen by placing a VoucherImageFragment in R.id.container, below a
 * toolbar with a pink back arrow and with custom open and close animations. onCreate sets up the
 * toolbar and adds the fragment, onResume reports the screen view, and finish plays the closing
 * animation.
 */
package kr.co.belrato.waug.main.voucher;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;

import kr.co.belrato.waug.BaseActivity;
import kr.co.belrato.waug.R;

public class VoucherImageActivity extends BaseActivity {

    private static final String TAG = "VoucherImageActivity";

    public VoucherImageActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_image);
        activity = this;
        Log.e(TAG, "VoucherImageActivity onCreate");
        overridePendingTransition(R.anim.start_enter, R.anim.start_exit);

        setToolbar((Toolbar) findViewById(R.id.toolbar));
        // The stock AppCompat back arrow is tinted with SRC_ATOP, which keeps the icon's shape but
        // paints it waug_pink, and is then used as the home-as-up indicator.
        Drawable d = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        d.setColorFilter(getResources().getColor(R.color.waug_pink), PorterDuff.Mode.SRC_ATOP);
        getActionBarCompat().setHomeAsUpIndicator(d);
        getActionBarCompat().setDisplayHomeAsUpEnabled(true);
        getActionBarCompat().setDisplayShowHomeEnabled(true);

        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the earlier one itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new VoucherImageFragment()).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackScreen("\ubc14\uc6b0\ucc98\uc0c1\ud488\uc774\ubbf8\uc9c0\ud654\uba74");
    }

    @Override
    public void finish() {
        super.finish();
        // Placed after super.finish() so the end animations replace the default transition as this
        // screen closes.
        overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
    }
}
