package auth

/**
 * How the user chose to sign in on the auth main screen: with an email account (sign in or sign
 * up), or through one of the SNS providers.
 */
enum class AuthType {
    SIGN_IN,
    SIGN_UP,
    GOOGLE,
    FACEBOOK,
    NAVER,
    KAKAO,
}
