package app.web

/**
 * The [Callback] of the phone verification page, under the names that screen gives its handlers:
 * the page's title change, "try later" (back), success and verification results, and its error
 * messages (shown as toasts).
 */
fun WebCallback(
    onTitle: (String) -> Unit,
    onBack: () -> Unit,
    onAlreadyVerified: () -> Unit,
    onContactCustomerService: () -> Unit,
    onVerifySuccess: () -> Unit,
    onVerify: () -> Unit,
    onShowToast: (String) -> Unit,
    openUrl: (title: String, url: String) -> Unit,
): Callback = Callback(
    onChangeTitle = onTitle,
    onTryLater = onBack,
    onAlreadyVerified = onAlreadyVerified,
    onContactCustomerService = onContactCustomerService,
    onFinish = onVerifySuccess,
    onSuccess = onVerify,
    onError = onShowToast,
    openUrl = openUrl,
)
