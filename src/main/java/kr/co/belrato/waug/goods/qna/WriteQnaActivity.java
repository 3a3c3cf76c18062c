/*
 * Hosts the question-writing fragment. onCreate copies the goods index and title from the
 * launching intent into fragment arguments. It adds the question index and contents only when the
 * modify extra is true, then adds the fragment to the container. The same modify flag later picks
 * the toolbar title in onResume.
 */
package kr.co.belrato.waug.goods.qna;

import android.content.Intent;
import android.os.Bundle;

import kr.co.belrato.waug.BaseActivity;
import kr.co.belrato.waug.R;

public class WriteQnaActivity extends BaseActivity{

    boolean modify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        Intent intent = getIntent();
        int goodsIdx = intent.getIntExtra("goodsIdx", 0);
        String title = intent.getStringExtra("title");

        Bundle args = new Bundle();
        args.putInt("goodsIdx", goodsIdx);
        args.putString("title", title);

        // Kept as a field so onResume, which runs after onCreate, can choose between the edit and
        // write titles. A missing extra means a new question.
        modify = intent.getBooleanExtra("modify", false);
        if(modify){
            int qnaIdx = intent.getIntExtra("qnaIdx", 0);
            String contents = intent.getStringExtra("contents");

            args.putBoolean("modify", true);
            args.putInt("qnaIdx", qnaIdx);
            args.putString("contents", contents);
        }


        WriteQnaFragment writeQnaFragment = new WriteQnaFragment();
        writeQnaFragment.setArguments(args);

        getSupportFragmentManager().beginTransaction().add(R.id.container, writeQnaFragment).commit();
    }

    @Override
    protected void onResume(){
        super.onResume();
        if(modify)
            setToolbarTitle("질의 수정");
        else
            setToolbarTitle("질의 작성");
    }
}
