/*
 * Hosts the order flow in one fragment container and picks its first screen from the launch
 * intent. A VIEW intent is handled as a payment-result deep link: status "done" shows the
 * completion fragment for the order_num query value, and any other status shows a dialog and
 * closes the activity. Without a deep link, the "reserve" extra chooses between the reservation
 * fragment for a goods index and the order detail fragment for an order number. The two static
 * starters set exactly these extras, and fragments change screens through replaceFragment or
 * replaceFragmentWithoutBackStack.
 */
package kr.co.belrato.waug.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;

import kr.co.belrato.waug.BaseActivity;
import kr.co.belrato.waug.R;
import kr.co.belrato.waug.analytics.ScreenTracker;
import kr.co.belrato.waug.util.DisplayUtils;
import kr.co.belrato.waug.util.LoadingDialog;
import kr.co.belrato.waug.order.done.OrderDoneFragment;
import kr.co.belrato.waug.order.info.OrderDetailFragment;
import kr.co.belrato.waug.order.reserve.ReserveFragment;

public class OrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        // Animation
        overridePendingTransition(R.anim.start_enter, R.anim.start_exit);

        // Toolbar
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The stock back arrow is tinted pink with SRC_ATOP, so its shape is kept and only its
        // colour changes.
        Drawable drawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        drawable.setColorFilter(getResources().getColor(R.color.waug_pink), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // 딥링크 확인
        Intent intent = getIntent();
        // The default is true, so an intent without the extra opens the reservation screen. The
        // deep-link check below still comes first, so the extra is ignored for VIEW intents.
        boolean isReserve = intent.getBooleanExtra("reserve", true);
        if(Intent.ACTION_VIEW.equals(intent.getAction())) {
            // Both values come from the link's query string and are null when absent. A missing
            // status fails the "done" test and takes the failure branch.
            String status = intent.getData().getQueryParameter("status");
            String orderNum = intent.getData().getQueryParameter("order_num");
            if ("done".equals(status)) {
                // 결제 완료
                OrderDoneFragment fragment = new OrderDoneFragment();
                Bundle bundle = new Bundle();
                bundle.putString("orderNum", orderNum);
                fragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
            } else {
                // 결제 실패
                LoadingDialog.show(this, R.string.http_response_404);
                // Closing here also runs the overridden finish, so the exit animation plays.
                finish();
            }
        } else if (isReserve) {
            // 예약 시작
            int goodsIdx = intent.getIntExtra("goodsIdx", 0);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, ReserveFragment.newInstance(goodsIdx)).commit();
        } else {
            // 예약 정보
            String orderNum = intent.getStringExtra("orderNum");
            Bundle args = new Bundle();
            args.putString("orderNum", orderNum);

            OrderDetailFragment orderDetailFragment = new OrderDetailFragment();
            orderDetailFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, orderDetailFragment).commit();
        }

        // This runs after every branch, including the failure branch that has already called
        // finish.
        ScreenTracker.track(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is set on each resume, so it is restored after the fragment shown has changed
        // it.
        setToolbarTitle("주문");
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // Only VIEW intents are handled here; any other new intent leaves the current screen as it
        // is.
        if(Intent.ACTION_VIEW.equals(newIntent.getAction())) { // 딥링크 실행
            Log.d("WAUG_ORDER_ACTIVITY", "onNewIntent");
            // 백스택 전체 지우기 (inclusive)
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            String status = newIntent.getData().getQueryParameter("status");
            String orderNum = newIntent.getData().getQueryParameter("order_num");
            if ("done".equals(status)) {
                OrderDoneFragment fragment = new OrderDoneFragment();
                Bundle bundle = new Bundle();
                bundle.putString("orderNum", orderNum);
                fragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
            } else {
                // 결제 실패
                LoadingDialog.show(this, R.string.http_response_404);
                finish();
            }
        }
    }

    /**
     * The replacement goes onto the back stack, so back returns to the previous fragment.
     * Committing with state loss allowed avoids an exception after the state is saved, but the
     * change can then be lost when the state is restored.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack((String) null);
        transaction.commitAllowingStateLoss();
        DisplayUtils.refresh(this);
    }

    /**
     * With no back-stack entry, back from the new fragment skips the one it replaced.
     */
    public void replaceFragmentWithoutBackStack(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commitAllowingStateLoss();
        DisplayUtils.refresh(this);
    }

    @Override
    public void finish() {
        // The exit animation is applied after super.finish, so every close, including the
        // deep-link failure path, uses it.
        super.finish();
        overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
    }

    /**
     * CLEAR_TOP removes any activities above an existing OrderActivity in the task, and
     * reserve=true selects the reservation branch in onCreate.
     */
    public static void startForGoods(Activity activity, int goodsIdx) {
        Intent intent = new Intent(activity, OrderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("goodsIdx", goodsIdx);
        intent.putExtra("reserve", true);
        activity.startActivity(intent);
    }

    public static void startForOrderNum(Activity activity, String orderNum) {
        Intent intent = new Intent(activity, OrderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("orderNum", orderNum);
        // reserve=false sends onCreate to the order detail branch, which reads the "orderNum"
        // extra.
        intent.putExtra("reserve", false);
        activity.startActivity(intent);
    }
}
