/*
 * Hosts the review-writing fragment for both new and edited reviews. startNew and startModify pack
 * the intent and launch for a result with the request code that ReviewActivity checks. onCreate
 * unpacks those extras into fragment arguments, adding the comment index, contents, rating and
 * image list only in modify mode, then attaches the fragment. The modify field, set in onCreate,
 * drives the title chosen in onResume.
 */
package kr.co.belrato.waug.goods.review;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import kr.co.belrato.waug.BaseActivity;
import kr.co.belrato.waug.R;

public class WriteReviewActivity extends BaseActivity {

    boolean modify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        // hide toolbar
        findViewById(R.id.layout_toolbar).setVisibility(View.GONE);
        Intent intent = getIntent();
        int goodsIdx = intent.getIntExtra("goodsIdx", 0);
        String title = intent.getStringExtra("title");
        Bundle args = new Bundle();
        args.putInt("goodsIdx", goodsIdx);
        args.putString("title", title);

        modify = intent.getBooleanExtra("modify", false);
        if(modify){
            int commentIdx = intent.getIntExtra("commentIdx", 0);
            String contents = intent.getStringExtra("contents");
            int rating = intent.getIntExtra("rating", 0);
            // The list is null if the extra is absent, and it is forwarded to the fragment as it
            // is.
            ArrayList<String> imageList = intent.getStringArrayListExtra("imageList");

            args.putBoolean("modify", true);
            args.putInt("commentIdx", commentIdx);
            args.putString("contents", contents);
            args.putInt("rating", rating);
            args.putStringArrayList("imageList", imageList);
        }

        WriteReviewFragment writeReviewFragment = new WriteReviewFragment();
        writeReviewFragment.setArguments(args);

        getSupportFragmentManager().beginTransaction().add(R.id.container, writeReviewFragment).commit();
    }

    public static void startNew(Activity activity, int goodsIdx, String title){
        Intent intent = new Intent(activity, WriteReviewActivity.class);
        intent.putExtra("goodsIdx", goodsIdx);
        intent.putExtra("title", title);
        // modify is written explicitly as false, and onCreate also falls back to false when the
        // extra is missing.
        intent.putExtra("modify", false);

        activity.startActivityForResult(intent, 3712);
    }
    /**
     * Pre-fills the editor with an existing review's comment index, text, rating and image paths.
     * Because it uses the same request code as startNew, ReviewActivity refreshes after either
     * path.
     */
    public static void startModify(Activity activity, int goodsIdx, int commentIdx, String title, String contents, int rating, ArrayList<String> imageList){
        Intent intent = new Intent(activity, WriteReviewActivity.class);
        intent.putExtra("goodsIdx", goodsIdx);
        intent.putExtra("commentIdx", commentIdx);
        intent.putExtra("title", title);
        intent.putExtra("modify", true);
        intent.putExtra("contents", contents);
        intent.putExtra("rating", rating);
        intent.putStringArrayListExtra("imageList", imageList);

        activity.startActivityForResult(intent, 3712);
    }

    @Override
    protected void onResume(){
        super.onResume();
        if(modify)
            setToolbarTitle("리뷰 수정");
        else
            setToolbarTitle("리뷰 작성");
    }
}
