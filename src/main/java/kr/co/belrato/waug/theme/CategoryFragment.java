/*
 * Lists a theme's goods for one category tab. onCreateView builds the list and its adapter, then
 * loadGoods sends a GET whose query comes from the fragment arguments. The request gets a
 * ListCallback holding both the shared goods list and the adapter. GoodsAdapter reads its rows
 * straight from that same goods list, and tapping a row opens the goods detail screen for that
 * row's "idx".
 */
package kr.co.belrato.waug.theme;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kr.co.belrato.waug.ApiClient;
import kr.co.belrato.waug.R;
import kr.co.belrato.waug.api.ApiUrls;
import kr.co.belrato.waug.goods.GoodsDetailActivity;
import kr.co.belrato.waug.http.ListCallback;
import kr.co.belrato.waug.model.CategoryModel;

import org.json.JSONObject;

/**
 * One tab of the older theme screen: the theme's goods of the tab's category (index 0: all of
 * them), from the arguments "themeIdx" and "category"; a row opens the goods page.
 */
public class CategoryFragment extends Fragment {

    /**
     * This list is shared by the adapter, which reads rows and the count from it, and by the
     * ListCallback the request is given.
     */
    private final List<JSONObject> goods = new ArrayList<>();
    private GoodsAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_theme_category, container, false);
        RecyclerView list = view.findViewById(R.id.list_goods);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new GoodsAdapter();
        list.setAdapter(adapter);
        // This call must come after the adapter field is assigned, because loadGoods passes that
        // adapter to the callback.
        loadGoods();
        return view;
    }

    private void loadGoods() {
        Bundle args = requireArguments();
        CategoryModel category = args.getParcelable("category");
        // Locale.ENGLISH keeps the digits ASCII under any device locale. A null category sends 0,
        // and a missing "themeIdx" reads as 0. For example, theme 12 with a category of index 3
        // gives "?theme_idx=12&category_idx=3".
        String params = String.format(Locale.ENGLISH, "?theme_idx=%d&category_idx=%d",
                args.getInt("themeIdx"), category == null ? 0 : category.getIndex());
        new ApiClient(requireContext()).get(ApiUrls.getThemeGoodsUrl() + params, new ListCallback(requireContext(), goods, adapter));
    }

    private class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_theme_goods, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            JSONObject item = goods.get(position);
            // optString gives an empty name when the field is missing.
            holder.name.setText(item.optString("name"));
            // The listener keeps the item of this bind; a missing "idx" opens the detail screen
            // with 0.
            holder.itemView.setOnClickListener(v ->
                    GoodsDetailActivity.Companion.start(v.getContext(), item.optLong("idx"), null));
        }

        @Override
        public int getItemCount() {
            // The row count follows the goods list as it stands, so it is 0 until that list holds
            // items.
            return goods.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView name;

            Holder(View view) {
                super(view);
                name = view.findViewById(R.id.text_name);
            }
        }
    }
}
