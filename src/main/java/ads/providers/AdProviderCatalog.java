/*
 * Builds one fixed catalog of passes and countries once, when the class initializes, and
 * getCatalog returns that same object on every call. Three parts feed the AdProviderConfig
 * constructor in this order: a group with one pass, a group with two passes, and a map of country
 * lists keyed by Korean initial consonant plus "전체".
 */
package ads.providers;

import Je.x_2;

import Ke.V_2;
import Ke.u_2;
import Ke.v_2;

import java.util.HashMap;

public abstract class AdProviderCatalog
{

    public static final AdProviderConfig catalog;

    static
    {
        String blank = "";
        String globalPass = "글로벌 패스";
        boolean itemFlag = true;
        // Built from the three locals above. It holds the same values as the first item of
        // passGroup, but it is a separate object.
        AdProviderConfig.CountryGroup globalGroup = new AdProviderConfig.CountryGroup(
                null, u_2.e(new AdProviderConfig.CountryGroup.CountryItem(blank, globalPass, itemFlag))
        );
        AdProviderConfig.CountryGroup passGroup = new AdProviderConfig.CountryGroup(
                null, v_2.q(new AdProviderConfig.CountryGroup.CountryItem[] {
                        new AdProviderConfig.CountryGroup.CountryItem("", "글로벌 패스", true),
                        new AdProviderConfig.CountryGroup.CountryItem("", "스칸디나비아 패스", true)
                })
        );
        // 초성별 국가 목록, "전체"에는 모든 국가가 들어간다
        HashMap countriesByInitial = V_2.k(x_2.a("ㄱ", u_2.e(new AdProviderConfig.CountryGroup.CountryItem("", "그리스", true))), x_2.a("전체", v_2.q(new AdProviderConfig.CountryGroup.CountryItem[] {
                       new AdProviderConfig.CountryGroup.CountryItem("", "그리스", true),
                        new AdProviderConfig.CountryGroup.CountryItem("", "네덜란드", true),
                       new AdProviderConfig.CountryGroup.CountryItem("", "노르웨이", true
                   )
                })), x_2.a("ㄴ", v_2.q(new AdProviderConfig.CountryGroup.CountryItem[] {
                        new AdProviderConfig.CountryGroup.CountryItem("", "네덜란드", true),
                                    new AdProviderConfig.CountryGroup.CountryItem("", "노르웨이", true)
                                })));
        // Each country sits in two lists: the list for its initial (노르웨이 under ㄴ) and the 전체 list.
        // Adding a country means editing both, because nothing here derives one list from the
        // other.
        catalog = new AdProviderConfig(globalGroup, passGroup, countriesByInitial);
    }

    /**
     * Returns the field itself, so every caller shares the one instance built above.
     */
    public static final AdProviderConfig getCatalog()
    {
        return AdProviderCatalog.catalog;
    }
}
