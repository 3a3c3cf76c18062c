package preference;

/**
 * The Authorization header value of the signed-in member ("Token " followed by the stored token).
 */
public interface WaugAuthPreference {

    String getAuthorizationHeader();

    default String getAuthorization() {
        return getAuthorizationHeader();
    }
}
