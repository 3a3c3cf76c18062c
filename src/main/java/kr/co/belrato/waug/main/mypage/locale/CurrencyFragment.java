/*
 * Shows a fixed set of currency codes as radio buttons and tracks which one is checked against the
 * currency stored when the view was built. onCreateView reads the stored currency, copies it into
 * the working value and fills the group through fillCurrencies, whose callback overwrites that
 * working value on each check; callers then read isChanged and getCurrencyId.
 */
package kr.co.belrato.waug.main.mypage.locale;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import kr.co.belrato.waug.R;
import kr.co.belrato.waug.util.LocaleUtil;

/**
 * The older currency choice: one radio button per currency the app shows prices in, the stored one
 * checked first.
 */
public class CurrencyFragment extends Fragment {

    static final String[] CURRENCY_CODES = {"USD", "SGD", "KRW", "JPY", "HKD", "PHP", "TWD", "AED", "AUD", "CAD",
            "CHF", "CNY", "EUR", "GBP", "IDR", "INR", "MOP", "MYR", "NZD", "RUB", "THB", "VND"};

    private String initialCurrencyId;
    private String currencyId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_locale_currency, container, false);
        initialCurrencyId = LocaleUtil.getCurrency(requireContext());
        currencyId = initialCurrencyId;
        fillCurrencies(view.findViewById(R.id.radio_group_currency), currencyId, code -> currencyId = code);
        return view;
    }

    /** Whether a currency other than the stored one is checked. */
    public boolean isChanged() {
        return currencyId != null && !currencyId.equals(initialCurrencyId);
    }

    public String getCurrencyId() {
        return currencyId;
    }

    /**
     * Each code serves as both the button's label and the value reported when it is checked; a
     * stored code not in CURRENCY_CODES, or null, leaves no button checked while isChanged stays
     * false.
     */
    static void fillCurrencies(RadioGroup group, String checked, LanguageFragment.OnChoice onChoice) {
        for (String code : CURRENCY_CODES) {
            LanguageFragment.addChoice(group, code, code, code.equals(checked), onChoice);
        }
    }
}
