package snscallback

/**
 * Answer of an SNS login request: [onSuccess] with the result, [onFailure] when the provider
 * answered with a failure status, [onError] when the request itself went wrong.
 */
interface LoginCallback<T> {
    fun onSuccess(result: T)
    fun onFailure(code: Int, message: String)
    fun onError(code: Int, message: String)
}
