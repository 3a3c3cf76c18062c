package preference;

/**
 * The user's language, currency and sign-in settings as the repositories and interceptors read
 * them (stored in the app preference file).
 */
public interface WaugPreference {

    /** Currency code of the requests, e.g. "KRW". */
    String getCurrentCurrency();

    /** Language in locale form, e.g. "ko_KR". */
    String getCurrentLanguage();

    /** The signed-in member's token; empty when nobody is signed in. */
    String accessToken();

    default String getCurrency() {
        return getCurrentCurrency();
    }

    default String getLanguage() {
        return getCurrentLanguage();
    }

    default String languageCode() {
        return getCurrentLanguage();
    }

    /** Country part of the language, "KR" for "ko_KR" (empty when the language has none). */
    default String getCountryCode() {
        String language = getCurrentLanguage();
        int separator = language.indexOf('_');
        return separator < 0 ? "" : language.substring(separator + 1);
    }

    /** The Authorization header value of the signed-in member: the access token. */
    default String authorization() {
        return accessToken();
    }

    /** The member number of the signed-in member; empty when nobody is signed in. */
    String getMemberId();

    /** The last latitude the app stored for location-based lists; null when none was stored. */
    Double latitude();
}
