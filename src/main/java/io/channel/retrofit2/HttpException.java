package io.channel.retrofit2;

import j$.util.Objects;

import http.HttpResponse;

public class HttpException extends RuntimeException {

    private final int code;
    private final String message;
    /**
     * Transient, so after deserialization response() returns null while code and message remain.
     */
    private final transient HttpResponse response;

    public HttpException(HttpResponse response) {
        // Built in a static helper because super must run first; a null response fails here.
        super(getMessage(response));
        this.code = response.code();
        this.message = response.message();
        this.response = response;
    }

    private static String getMessage(HttpResponse response) {
        Objects.requireNonNull(response, "response == null");
        // Example: code 404 and message "Not Found" give "HTTP 404 Not Found".
        return "HTTP " + response.code() + " " + response.message();
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public HttpResponse response() {
        return response;
    }
}
