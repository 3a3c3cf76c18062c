/*
 * Turns a Retrofit Response into an unchecked exception whose message reads "HTTP " + code + " " +
 * status message, for example "HTTP 404 Not Found", and keeps the code, the status message and the
 * response for callers.
 */
package io.channel.retrofit2;

import java.util.Objects;

import retrofit2.Response;

public class HttpException extends RuntimeException {

    private final int code;
    private final String message;
    /**
     * Being transient, the response is skipped when the exception is serialized and reads back as
     * null.
     */
    private final transient Response<?> response;

    public HttpException(Response<?> response) {
        // The helper is static because it runs before super; a null response throws there, before
        // any field is read.
        super(getMessage(response));
        this.code = response.code();
        this.message = response.message();
        this.response = response;
    }

    private static String getMessage(Response<?> response) {
        Objects.requireNonNull(response, "response == null");
        return "HTTP " + response.code() + " " + response.message();
    }

    public int code() {
        return code;
    }

    /**
     * Returns only the status message; getMessage() returns the full "HTTP ..." text.
     */
    public String message() {
        return message;
    }

    public Response<?> response() {
        return response;
    }
}
