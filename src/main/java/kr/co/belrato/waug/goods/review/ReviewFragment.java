/*
 * newInstance stores goodsIdx and title, and both are read back later when a row is tapped.
 * onCreateView builds the list and its adapter, then starts the review request. The request gets
 * the same reviews list and adapter that the rows are drawn from. A recreated view requests the
 * list again.
 */
package kr.co.belrato.waug.goods.review;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import kr.co.belrato.waug.ApiClient;
import kr.co.belrato.waug.R;
import kr.co.belrato.waug.api.ApiUrls;
import kr.co.belrato.waug.http.ListCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The older goods review list: the goods' reviews from the page API, newest first. A row of the
 * member's own review opens the writer to change it.
 */
public class ReviewFragment extends Fragment {

    /**
     * Shared with the ListCallback of onCreateView and read by the adapter. It stays one final
     * instance because the callback holds it.
     */
    private final List<JSONObject> reviews = new ArrayList<>();
    private ReviewAdapter adapter;

    public static ReviewFragment newInstance(int goodsIdx, String title) {
        Bundle args = new Bundle();
        args.putInt("goodsIdx", goodsIdx);
        args.putString("title", title);
        ReviewFragment fragment = new ReviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_legacy_review, container, false);
        RecyclerView list = view.findViewById(R.id.list_review);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Built before the request so the callback is handed this adapter.
        adapter = new ReviewAdapter();
        list.setAdapter(adapter);
        RequestParams params = new RequestParams();
        params.put("goods_idx", requireArguments().getInt("goodsIdx"));
        new ApiClient(requireContext()).get(ApiUrls.getGoodsReviewListUrl(), params, new ListCallback(requireContext(), reviews, adapter));
        return view;
    }

    private class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_legacy_review, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Missing JSON keys fall back to "" for text and 0 for numbers.
            JSONObject review = reviews.get(position);
            holder.name.setText(review.optString("member_name"));
            // Rating is shown as its integer text, e.g. 4 shows "4".
            holder.rating.setText(String.valueOf(review.optInt("rating")));
            holder.contents.setText(review.optString("contents"));
            // Holders are recycled, so the listener from an earlier own-review row is cleared
            // first. Without this, a row of another member's review could open the writer.
            holder.itemView.setOnClickListener(null);
            if (review.optBoolean("is_mine")) {
                holder.itemView.setOnClickListener(v -> {
                    ArrayList<String> images = new ArrayList<>();
                    JSONArray list = review.optJSONArray("images");
                    // A missing images array gives an empty list; each entry is taken as a string.
                    for (int i = 0; list != null && i < list.length(); i++) {
                        images.add(list.optString(i));
                    }
                    // The goods idx and title come from this fragment's arguments. Only the review
                    // idx, text, rating and photos come from the row.
                    Bundle args = requireArguments();
                    WriteReviewActivity.startModify(requireActivity(), args.getInt("goodsIdx"), review.optInt("idx"),
                            args.getString("title"), review.optString("contents"), review.optInt("rating"), images);
                });
            }
        }

        @Override
        public int getItemCount() {
            return reviews.size();
        }

        /**
         * Caches the row's three text views, so binding does not look them up each time.
         */
        class Holder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView rating;
            final TextView contents;

            Holder(View view) {
                super(view);
                name = view.findViewById(R.id.text_name);
                rating = view.findViewById(R.id.text_rating);
                contents = view.findViewById(R.id.text_contents);
            }
        }
    }
}
