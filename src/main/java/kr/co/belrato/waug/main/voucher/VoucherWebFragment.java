package kr.co.belrato.waug.main.voucher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The body of {@link VoucherWebActivity}: the voucher page at the URL the activity's intent carries
 * under {@link #EXTRA_URL}, its links opening in the same view.
 */
public class VoucherWebFragment extends Fragment {

    public static final String EXTRA_URL = "url";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView web = new WebView(requireContext());
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(requireActivity().getIntent().getStringExtra(EXTRA_URL));
        return web;
    }
}
