/*
 * Puts the language and currency lists on one screen, building both radio groups through
 * LanguageFragment.fillLanguages and CurrencyFragment.fillCurrencies. Each group's callback only
 * overwrites its own working value, and unlike LanguageFragment no language-change listener is
 * told of a check. The stored values read in onCreateView are the baseline that isChanged compares
 * against.
 */
package kr.co.belrato.waug.main.mypage.locale;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import kr.co.belrato.waug.R;
import kr.co.belrato.waug.util.LocaleUtil;

/**
 * The older language and currency choice together, the stored ones checked first.
 */
public class LocaleFragment extends Fragment {

    private String initialLocaleCode;
    private String initialCurrencyId;
    private String localeCode;
    private String currencyId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_locale, container, false);
        initialLocaleCode = LocaleUtil.getLocaleCode(requireContext());
        initialCurrencyId = LocaleUtil.getCurrency(requireContext());
        localeCode = initialLocaleCode;
        currencyId = initialCurrencyId;
        LanguageFragment.fillLanguages(view.findViewById(R.id.radio_group_language), localeCode, code -> localeCode = code);
        CurrencyFragment.fillCurrencies(view.findViewById(R.id.radio_group_currency), currencyId, code -> currencyId = code);
        return view;
    }

    /** Whether the checked language or currency differs from the stored one. */
    public boolean isChanged() {
        // Example: with ko_KR and USD stored, checking en_US alone makes the language differ, so
        // the result is true; a null working value on either side makes it false even if the other
        // one changed.
        return localeCode != null && currencyId != null
                && (!localeCode.equals(initialLocaleCode) || !currencyId.equals(initialCurrencyId));
    }

    public String getLocaleCode() {
        return localeCode;
    }

    public String getCurrencyId() {
        return currencyId;
    }
}
