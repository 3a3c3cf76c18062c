/*
 * Shows the push notification screen: it sets a toolbar with a pink-tinted back arrow, adds
 * PushFragment into the container once, reports a screen name on resume and plays custom slide
 * animations on open and close.
 */
package kr.co.belrato.waug.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;

import kr.co.belrato.waug.BaseActivity;
import kr.co.belrato.waug.R;

public class PushActivity extends BaseActivity {

    private static final String TAG = PushActivity.class.getSimpleName();

    public PushActivity self;

    /**
     * Starts this screen from any Context with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PushActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);

        self = this;

        overridePendingTransition(R.anim.start_enter, R.anim.start_exit);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // mutate() gives this drawable its own state, so the color filter does not tint other
        // users of the same resource.
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha).mutate();
        upArrow.setColorFilter(getResources().getColor(R.color.waug_pink), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on a fresh start to avoid stacking two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new PushFragment()).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setScreenName("알림화면");
    }

    @Override
    public void finish() {
        super.finish();
        // The closing transition must be set right after super.finish() to replace the default
        // exit animation.
        overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
    }
}
