/*
 * Shows the event list screen. The activity inflates a container layout, sets up the toolbar with
 * a pink-tinted back arrow, and places an EventListFragment in the container on first creation
 * only. Custom slide animations are applied when it opens and again in finish, and the title is
 * set again on every resume. Callers open it through start.
 */
package kr.co.belrato.waug.event.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;

import kr.co.belrato.waug.BaseActivity;
import kr.co.belrato.waug.R;

public class EventListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        overridePendingTransition(R.anim.start_enter, R.anim.start_exit);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Drawable backIcon = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        backIcon.setColorFilter(
                getResources().getColor(R.color.waug_pink),
                PorterDuff.Mode.SRC_ATOP
        );
        getSupportActionBar().setHomeAsUpIndicator(backIcon);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The fragment is added only when there is no saved state, because after recreation the
        // fragment manager restores the existing fragment and adding again would stack a second
        // copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, new EventListFragment())
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setToolbarTitle("이벤트 리스트");
    }

    @Override
    public void finish() {
        super.finish();
        // This comes after super.finish so that the closing animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, EventListActivity.class));
    }
}
