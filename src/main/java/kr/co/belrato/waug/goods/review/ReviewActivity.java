/*
 * Shows the review list for one goods item and lets signed-in users start writing a review.
 * onCreate styles the toolbar, stores the goods index and title from the intent in fields, and
 * adds a ReviewFragment built from them. The submit button sends signed-out users to sign-in, or
 * opens WriteReviewActivity for a result. When that result comes back OK under the shared request
 * code, onActivityResult replaces the fragment with a fresh one so the list reloads.
 */
package kr.co.belrato.waug.goods.review;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import kr.co.belrato.waug.BaseActivity;
import kr.co.belrato.waug.R;
import kr.co.belrato.waug.auth.SignInActivity;
import kr.co.belrato.waug.auth.AuthManager;
import kr.co.belrato.waug.util.LoadingDialog;

public class ReviewActivity extends BaseActivity {

    // PRIVATE MEMBERS
    private int goodsIdx;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
        setContentView(R.layout.activity_review);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Tints the stock back arrow with the app's pink color before it is set as the up
        // indicator.
        Drawable drawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        drawable.setColorFilter(getResources().getColor(R.color.waug_pink), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);

        Intent intent = getIntent();
        // Stored in fields because the submit listener and onActivityResult reuse these values to
        // launch the writer and rebuild the fragment. A missing extra yields index 0.
        goodsIdx = intent.getIntExtra("goodsIdx", 0);
        title = intent.getStringExtra("title");

        // 패스된 정보를 사용하여 리뷰 프래그먼트를 넣음.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, ReviewFragment.newInstance(goodsIdx, title));
        transaction.commitAllowingStateLoss();

        // 리뷰를 작성하는 버튼
        findViewById(R.id.button_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AuthManager.INSTANCE.isSignedOut(ReviewActivity.this)){
                    LoadingDialog.showToast(ReviewActivity.this, R.string.need_login);
                    startActivity(new Intent(ReviewActivity.this, SignInActivity.class));
                }
                else{
                    // 리뷰 작성 시작 액티비티
                    WriteReviewActivity.startNew(ReviewActivity.this, goodsIdx, title);
                }
            }
        });

        findViewById(R.id.image_logo).setVisibility(View.GONE);
        setTitle(R.string.goods_reviews);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // 3712 is the request code that WriteReviewActivity.startNew and startModify pass, so only
        // a completed write or edit refreshes the list. A cancelled result leaves the current
        // fragment in place.
        if(requestCode == 3712){
            if(resultCode == RESULT_OK){
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, ReviewFragment.newInstance(goodsIdx, title));
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void finish(){
        super.finish();
        // Runs after super.finish so this closing animation replaces the default transition,
        // matching the opening one set in onCreate.
        overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
    }

    // 리뷰 액티비티를 시작하는 유틸 메소드
    public static void start(Context context, int goodsIdx, String title){
        Intent intent = new Intent(context, ReviewActivity.class);
        intent.putExtra("goodsIdx", goodsIdx);
        intent.putExtra("title", title);

        context.startActivity(intent);
    }
}
