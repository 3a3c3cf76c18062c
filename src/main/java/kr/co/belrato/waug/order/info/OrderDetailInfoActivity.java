/*
 * Opens a screen for entering the reservation holder's details by copying the launch extras into
 * arguments for a single OrderDetailInfoFragment. startForResult packs the order number, goods
 * index, title, guest count, two JSON field lists and optional contact values into an intent, and
 * onCreate unpacks them under the same keys. The activity is started from a fragment, so the
 * result comes back to that fragment, and the activity itself only sets the toolbar, the title and
 * the open and close animations.
 */
package kr.co.belrato.waug.order.info;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;

import kr.co.belrato.waug.BaseActivity;
import kr.co.belrato.waug.R;

import org.json.JSONArray;

public class OrderDetailInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        // Animation
        overridePendingTransition(R.anim.start_enter, R.anim.start_exit);

        // Toolbar
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The stock back arrow is tinted pink with SRC_ATOP, so only its colour changes.
        Drawable drawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        drawable.setColorFilter(getResources().getColor(R.color.waug_pink), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Optional strings that startForResult left out come back as null here, and both int
        // values default to 0.
        Intent intent = getIntent();
        String orderNum = intent.getStringExtra("orderNum");
        int goodsIdx = intent.getIntExtra("goodsIdx", 0);
        String title = intent.getStringExtra("title");
        // These hold the JSON text of the two arrays, not arrays. The fragment gets them as
        // strings and has to parse them again.
        String requiredFieldsString = intent.getStringExtra("fieldsString");
        String repeatRequiredFieldsString = intent.getStringExtra("repeatFieldsString");
        int guestCount = intent.getIntExtra("orderCount", 0);
        String departDateKo = intent.getStringExtra("departStartDate");
        String username = intent.getStringExtra("username");
        String email = intent.getStringExtra("email");
        String nameFirst = intent.getStringExtra("firstName");
        String nameLast = intent.getStringExtra("lastName");
        String countryIso = intent.getStringExtra("countryIso");
        String phone = intent.getStringExtra("phone");

        // The argument keys match the extra keys one to one. A key renamed here must also be
        // renamed where the fragment reads it.
        Bundle args = new Bundle();
        args.putString("orderNum", orderNum);
        args.putInt("goodsIdx", goodsIdx);
        args.putString("title", title);
        args.putString("fieldsString", requiredFieldsString);
        args.putString("repeatFieldsString", repeatRequiredFieldsString);
        args.putInt("orderCount", guestCount);
        args.putString("departStartDate", departDateKo);
        args.putString("username", username);
        args.putString("email", email);
        args.putString("firstName", nameFirst);
        args.putString("lastName", nameLast);
        args.putString("countryIso", countryIso);
        args.putString("phone", phone);

        OrderDetailInfoFragment fragment = new OrderDetailInfoFragment();
        fragment.setArguments(args);
        // The fragment is created and committed on every onCreate call, whatever
        // savedInstanceState holds.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is set on each resume, so it replaces any title the fragment set earlier.
        setToolbarTitle("예약자 상세정보 입력");
    }

    /**
     * The result is delivered to the given fragment's onActivityResult with requestCode. The
     * fragment must be attached, because its activity is used to build the intent, and both JSON
     * arrays must be non-null because they are turned into strings.
     */
    public static void startForResult(Fragment fragment, int requestCode, String orderNum, int goodsIdx, String title,
                                      JSONArray requiredFieldsArray, JSONArray repeatRequiredFieldsArray, int guestCount,
                                      String departDateKo, String username, String email, String nameFirst, String nameLast,
                                      String countryIso, String phone) {
        Intent intent = new Intent(fragment.getActivity(), OrderDetailInfoActivity.class);
        intent.putExtra("orderNum", orderNum);
        intent.putExtra("goodsIdx", goodsIdx);
        intent.putExtra("title", title);
        // toString writes each array as compact JSON text, for example a two-item array of names
        // becomes ["a","b"].
        intent.putExtra("fieldsString", requiredFieldsArray.toString());
        intent.putExtra("repeatFieldsString", repeatRequiredFieldsArray.toString());
        intent.putExtra("orderCount", guestCount);
        // A null optional value is not written at all. getStringExtra returns null for a missing
        // key, so onCreate sees the same null either way.
        if(departDateKo != null) intent.putExtra("departStartDate", departDateKo);
        if(username != null) intent.putExtra("username", username);
        if(email != null) intent.putExtra("email", email);
        if(nameFirst != null) intent.putExtra("firstName", nameFirst);
        if(nameLast != null) intent.putExtra("lastName", nameLast);
        if(countryIso != null) intent.putExtra("countryIso", countryIso);
        if(phone != null) intent.putExtra("phone", phone);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {
        super.finish();
        // The closing animation is applied after super.finish, so every exit path uses it.
        overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
    }
}
