/*
 * Passes the context and the optional page-start and page-finish callbacks unchanged to
 * AppSchemeWebViewClient.
 */
package app.web3

import android.content.Context
import webview2.AppSchemeWebViewClient

class ContextWebClient(
    context: Context,
    onPageStartedCallback: (() -> Unit)?,
    onPageFinishedCallback: (() -> Unit)?
) : AppSchemeWebViewClient(context, onPageStartedCallback, onPageFinishedCallback)
