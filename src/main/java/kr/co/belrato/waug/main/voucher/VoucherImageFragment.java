package kr.co.belrato.waug.main.voucher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import kr.co.belrato.waug.util.ImageLoader;

/**
 * The body of {@link VoucherImageActivity}: the voucher image at the URL the activity's intent
 * carries under {@link #EXTRA_URL}, fitted to the screen.
 */
public class VoucherImageFragment extends Fragment {

    public static final String EXTRA_URL = "url";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView image = new ImageView(requireContext());
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.load(requireContext(), requireActivity().getIntent().getStringExtra(EXTRA_URL), image, true, false);
        return image;
    }
}
