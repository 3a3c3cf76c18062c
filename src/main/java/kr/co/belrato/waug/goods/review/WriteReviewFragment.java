/*
 * The images list is the state shared by every step. onCreateView restores it from saved state, or
 * fills it from the arguments on the first creation of an edit. Picker results add to it, and
 * showImages redraws it. onSaveInstanceState keeps it across recreation, and submit uploads it.
 * Submit shows a loading dialog and posts the form. Success returns RESULT_OK and closes the host,
 * while failure dismisses the dialog, shows a toast and keeps the form.
 */
package kr.co.belrato.waug.goods.review;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.loopj.android.http.RequestParams;

import java.io.FileNotFoundException;
import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;
import kr.co.belrato.waug.ApiClient;
import kr.co.belrato.waug.R;
import kr.co.belrato.waug.api.ApiUrls;
import kr.co.belrato.waug.http.ApiCallback;
import kr.co.belrato.waug.image.ImagePickerActivity;
import kr.co.belrato.waug.util.LoadingDialog;

import org.json.JSONObject;

/**
 * The older review form of WriteReviewActivity: a rating, the text and photos picked with
 * ImagePickerActivity, sent to the page API as a new review of the goods or, with "modify", as the
 * change of the member's review commentIdx. The host closes with RESULT_OK once the server took it.
 */
public class WriteReviewFragment extends Fragment {

    /**
     * Lets onActivityResult pick out the image picker's answer from other results.
     */
    private static final int REQUEST_IMAGES = 3713;

    /**
     * Holds strings in display and upload order: content or file URIs of newly picked photos, and
     * other strings for photos the review already has.
     */
    private final ArrayList<String> images = new ArrayList<>();
    private LinearLayout imageLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_legacy_write_review, container, false);
        Bundle args = requireArguments();
        ((TextView) view.findViewById(R.id.text_title)).setText(args.getString("title"));
        RatingBar rating = view.findViewById(R.id.rating_review);
        EditText contents = view.findViewById(R.id.edit_review);
        imageLayout = view.findViewById(R.id.layout_images);
        // After recreation the saved photos replace the list, so photos picked before a rotation
        // are kept.
        if (savedInstanceState != null && savedInstanceState.getStringArrayList("images") != null) {
            images.clear();
            images.addAll(savedInstanceState.getStringArrayList("images"));
        }
        // Prefill runs only on first creation. On a restore the saved photos are already present
        // and would otherwise be added a second time.
        if (args.getBoolean("modify") && savedInstanceState == null) {
            rating.setRating(args.getInt("rating"));
            contents.setText(args.getString("contents"));
            if (args.getStringArrayList("imageList") != null) {
                images.addAll(args.getStringArrayList("imageList"));
            }
        }
        showImages();
        view.findViewById(R.id.button_add_image).setOnClickListener(v ->
                startActivityForResult(new Intent(requireContext(), ImagePickerActivity.class), REQUEST_IMAGES));
        view.findViewById(R.id.button_write).setOnClickListener(v ->
                submit(args, (int) rating.getRating(), contents.getText().toString()));
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves a copy of the current photos so onCreateView can restore them.
        outState.putStringArrayList("images", new ArrayList<>(images));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGES && resultCode == Activity.RESULT_OK && data != null) {
            // The picker may return a list or one image; the list wins if both are present.
            // Results append, so picking twice adds both batches, duplicates included.
            if (data.getStringArrayListExtra("imageList") != null) {
                images.addAll(data.getStringArrayListExtra("imageList"));
            } else if (data.getStringExtra("image") != null) {
                images.add(data.getStringExtra("image"));
            }
            showImages();
        }
    }

    private void showImages() {
        // Redraws every thumbnail from scratch at 160 by 160 pixels.
        imageLayout.removeAllViews();
        for (String path : images) {
            ImageView image = new ImageView(requireContext());
            image.setImageURI(Uri.parse(path));
            imageLayout.addView(image, new LinearLayout.LayoutParams(160, 160));
        }
    }

    /** Picked photos (content URIs) go up as files; the review's photos already on the server by their paths. */
    private void submit(Bundle args, int rating, String contents) {
        RequestParams params = new RequestParams();
        params.put("goods_idx", args.getInt("goodsIdx"));
        if (args.getBoolean("modify")) {
            params.put("comment_idx", args.getInt("commentIdx"));
        }
        params.put("rating", rating);
        params.put("contents", contents);
        int files = 0;
        int kept = 0;
        for (String path : images) {
            Uri uri = Uri.parse(path);
            if ("content".equals(uri.getScheme()) || "file".equals(uri.getScheme())) {
                try {
                    // The file name is the URI's last segment plus ".jpg", so segment "42" becomes
                    // "42.jpg". The part is always sent as image/jpeg.
                    params.put("images[" + files++ + "]", requireContext().getContentResolver().openInputStream(uri),
                            uri.getLastPathSegment() + ".jpg", "image/jpeg", true);
                } catch (FileNotFoundException e) {
                    // A photo that cannot be opened is skipped, and its index is taken back so the
                    // next file reuses it with no gap.
                    files--;
                }
            } else {
                params.put("image_list[" + kept++ + "]", path);
            }
        }
        Activity activity = requireActivity();
        // Every outcome of the request below dismisses this dialog.
        LoadingDialog.show(activity);
        new ApiClient(activity).post(ApiUrls.getGoodsReviewWriteUrl(), params, new ApiCallback(activity) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                LoadingDialog.dismiss();
                // RESULT_OK tells the caller the review was stored.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Covers an error with a JSON body. super keeps the log, and the form stays open
                // for another try.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                LoadingDialog.dismiss();
                LoadingDialog.showToast(activity, R.string.legacy_review_write_failed);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Covers an error with a plain-text body and is handled the same way as the JSON
                // case.
                super.onFailure(statusCode, headers, responseString, throwable);
                LoadingDialog.dismiss();
                LoadingDialog.showToast(activity, R.string.legacy_review_write_failed);
            }
        });
    }
}
