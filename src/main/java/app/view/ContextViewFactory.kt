/*
 * Subclasses AppSchemeWebViewClient without changes, passing the context and the page start and
 * finish callbacks straight through.
 */
package app.view

import android.content.Context
import webview2.AppSchemeWebViewClient

class ContextViewFactory(
    context: Context,
    onPageStartedCallback: () -> Unit,
    onPageFinishedCallback: () -> Unit
) : AppSchemeWebViewClient(context, onPageStartedCallback, onPageFinishedCallback)
