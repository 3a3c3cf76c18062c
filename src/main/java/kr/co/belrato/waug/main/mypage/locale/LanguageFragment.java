package kr.co.belrato.waug.main.mypage.locale;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Locale;

import kr.co.belrato.waug.R;
import kr.co.belrato.waug.util.LocaleUtil;

/**
 * The older language choice: one radio button per app language, the stored one checked first.
 */
public class LanguageFragment extends Fragment {

    /** The app's languages, as locale codes (language_COUNTRY). */
    static final String[] LOCALE_CODES = {"ko_KR", "en_US", "en_HK", "en_SG", "en_PH", "ja_JP"};

    /** Told of every language checked; nothing to implement where a screen only reads the choice. */
    public interface LanguageChangeListener {
        default void onLanguageChanged(String localeCode) {
        }
    }

    private static LanguageChangeListener languageChangeListener;

    private String initialLocaleCode;
    private String localeCode;

    public static void setLanguageChangeListener(LanguageChangeListener listener) {
        languageChangeListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_locale_language, container, false);
        initialLocaleCode = LocaleUtil.getLocaleCode(requireContext());
        localeCode = initialLocaleCode;
        fillLanguages(view.findViewById(R.id.radio_group_language), localeCode, code -> {
            localeCode = code;
            if (languageChangeListener != null) languageChangeListener.onLanguageChanged(code);
        });
        return view;
    }

    /** Whether a language other than the stored one is checked. */
    public boolean isChanged() {
        return localeCode != null && !localeCode.equals(initialLocaleCode);
    }

    public String getLocaleCode() {
        return localeCode;
    }

    interface OnChoice {
        void onChoice(String code);
    }

    /** A radio button per language, named in its own language; [checked] checked. */
    static void fillLanguages(RadioGroup group, String checked, OnChoice onChoice) {
        for (String code : LOCALE_CODES) {
            String[] parts = code.split("_");
            Locale locale = new Locale(parts[0], parts[1]);
            addChoice(group, code, locale.getDisplayName(locale), code.equals(checked), onChoice);
        }
    }

    static void addChoice(RadioGroup group, String code, String label, boolean checked, OnChoice onChoice) {
        RadioButton button = new RadioButton(group.getContext());
        button.setId(View.generateViewId());
        button.setText(label);
        button.setTag(code);
        group.addView(button);
        if (checked) button.setChecked(true);
        button.setOnCheckedChangeListener((b, isChecked) -> {
            if (isChecked) onChoice.onChoice(code);
        });
    }
}
