package app.auth

/**
 * The part of an API error the sign-up and sign-in screens show: the server's error code and its
 * message.
 */
data class AuthErrorInfo(
    val errorCode: String,
    val message: String,
)
