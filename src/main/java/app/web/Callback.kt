/*
 * Groups the handlers JsBridge invokes, one lambda for each event the page can raise.
 */
package app.web

data class Callback(
    val onChangeTitle: (String) -> Unit,
    val onTryLater: () -> Unit,
    val onAlreadyVerified: () -> Unit,
    val onContactCustomerService: () -> Unit,
    val onFinish: () -> Unit,
    val onSuccess: () -> Unit,
    val onError: (String) -> Unit,
    val openUrl: (title: String, url: String) -> Unit
)
