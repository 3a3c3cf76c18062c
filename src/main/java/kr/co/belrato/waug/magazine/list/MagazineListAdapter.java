/*
 * Binds each MagazineModel of a list the caller owns into a view-bound row. The list is kept by
 * reference, so the caller changes it and then notifies the adapter. Clicks go through an optional
 * listener set after construction; until one is set, taps do nothing.
 */
package kr.co.belrato.waug.magazine.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kr.co.belrato.waug.R;
import kr.co.belrato.waug.databinding.ListItemMagazineBinding;
import kr.co.belrato.waug.model.MagazineModel;
import kr.co.belrato.waug.util.ImageLoader;

/**
 * The older magazine list's rows: the magazine's title image, title and editor; a tap goes to the
 * listener with the row's position and magazine.
 */
public class MagazineListAdapter extends RecyclerView.Adapter<MagazineListAdapter.ViewHolder> {

    /**
     * The abstract method is package-private, so only code in this package can implement
     * onItemClick.
     */
    public abstract static class OnItemClickListener {
        abstract void onItemClick(int position, MagazineModel magazine);
    }

    private final Context context;
    private final List<MagazineModel> magazines;
    /**
     * Stays null until setOnItemClickListener is called. The click handler checks it at tap time,
     * so a listener set after binding still gets taps.
     */
    private OnItemClickListener onItemClickListener;

    public MagazineListAdapter(Context context, List<MagazineModel> magazines) {
        this.context = context;
        this.magazines = magazines;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ListItemMagazineBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MagazineModel magazine = magazines.get(position);
        ImageLoader.load(context, magazine.getTitleImg(), holder.binding.imageMagazine, R.drawable.img_magazine_placeholder);
        holder.binding.textTitle.setText(magazine.getTitle());
        holder.binding.textEditor.setText(magazine.getEditorName());
        holder.binding.getRoot().setOnClickListener(v -> {
            // The position is read at tap time instead of captured from position, so a row moved
            // after binding reports its current index. NO_POSITION, as for a row being removed,
            // drops the tap.
            int at = holder.getBindingAdapterPosition();
            if (onItemClickListener != null && at != RecyclerView.NO_POSITION)
                onItemClickListener.onItemClick(at, magazines.get(at));
        });
    }

    @Override
    public int getItemCount() {
        return magazines.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ListItemMagazineBinding binding;

        ViewHolder(ListItemMagazineBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
