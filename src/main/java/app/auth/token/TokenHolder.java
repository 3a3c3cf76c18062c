/*
 * Declares a contract for storing, clearing and reading an OAuth token.
 */
package app.auth.token;

import com.kakao.sdk.auth.model.OAuthToken;

public interface TokenHolder {
    void setToken(OAuthToken token);
    void clear();
    OAuthToken getToken();
}
