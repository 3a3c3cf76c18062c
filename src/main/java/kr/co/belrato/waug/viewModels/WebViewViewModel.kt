/*
 * Turns the launching intent into a page for a web view: a deep link, a direct URL extra or an
 * event reference becomes a title in titleLiveData and a URL in urlLiveData, and input that cannot
 * be resolved fires finishEvent. Event references are looked up through one of two repositories.
 * showProgressEvent fires before each lookup, and hideProgressEvent fires only after a successful
 * one. Nothing happens until init is called, and each subscription is kept in the inherited
 * compositeDisposable.
 */
package kr.co.belrato.waug.viewModels

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import event.SingleLiveEvent
import java.util.Locale
import javax.inject.Inject
import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.getId
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import repository.PhpRepository

@HiltViewModel
class WebViewViewModel @Inject constructor(
    private val internalRepository: InternalRepository,
    private val phpRepository: PhpRepository
) : BaseViewModel2() {
    /**
     * Set to an empty string for plain URLs and benefit guide links, and to the fetched title for
     * event lookups.
     */
    val titleLiveData = MutableLiveData<String>()
    val urlLiveData = MutableLiveData<String>()
    val finishEvent = SingleLiveEvent()
    val showProgressEvent = SingleLiveEvent()
    val hideProgressEvent = SingleLiveEvent()

    /**
     * Looks up an event by its code. On success the title is published before the URL, which is
     * built from the same code, and a NetworkState.Error ends the screen.
     */
    private fun requestEventByCode(code: String) {
        showProgressEvent.call()
        val disposable = internalRepository.requestEventPage(code).subscribe(
            {
                when (it) {
                    is NetworkState.Success -> {
                        titleLiveData.setValue(it.data.title)
                        urlLiveData.setValue("https://m.travel.example/events/$code?waugApp=true")
                        hideProgressEvent.call()
                    }
                    is NetworkState.Error -> {
                        finishEvent.call()
                    }
                }
            },
            {}
        )
        RxUtils.addTo(disposable, compositeDisposable)
    }

    /**
     * Looks up an event by numeric id. This repository emits the event itself rather than a
     * NetworkState, so a failure reaches the second callback and ends the screen.
     */
    private fun requestEventById(id: Long) {
        showProgressEvent.call()
        val disposable = phpRepository.requestEvent(id).subscribe(
            {
                titleLiveData.setValue(it.title)
                urlLiveData.setValue("https://m.travel.example/event?idx=$id&waugApp=true")
                hideProgressEvent.call()
            },
            {
                finishEvent.call()
            }
        )
        RxUtils.addTo(disposable, compositeDisposable)
    }

    private fun isAllowedWebUrl(url: String): Boolean {
        val scheme = Uri.parse(url).scheme?.lowercase(Locale.ROOT)
        return scheme == "http" || scheme == "https"
    }

    /**
     * ACTION_VIEW deep links are handled first. Other intents are checked for the extras url,
     * bannerIdx and bannerCode in that order, and the first one present decides the outcome. An
     * intent with none of them emits nothing.
     */
    fun init(context: Context, intent: Intent) {
        if (Intent.ACTION_VIEW == intent.action) {
            val data = intent.data ?: return finishEvent.call()
            // With the app's own scheme, an id read from the idx or banner_idx query keys takes
            // priority, and 0 means no id was found.
            if (data.scheme == context.getString(StringResources.deepLinkScheme)) {
                val id = data.getId(context, "idx", "banner_idx")
                if (id == 0L) {
                    // Fall back to the last path segment when no "code" query parameter is given
                    var code = data.getQueryParameter("code")
                    if (code.isNullOrEmpty()) {
                        code = data.lastPathSegment
                        if (code.isNullOrEmpty()) return finishEvent.call()
                    }
                    requestEventByCode(code)
                } else {
                    requestEventById(id)
                }
            } else {
                val host = data.host
                if (host == context.getString(StringResources.benefitGuideHost)) {
                    titleLiveData.setValue("")
                    // The default locale supplies both parts: its language goes in the path and
                    // the full locale string goes in the query, so a Korean locale for Korea gives
                    // ko and ko_KR.
                    urlLiveData.setValue("https://www.travel.example/${Locale.getDefault().language}/benefit-guide?language=${Locale.getDefault()}")
                } else if (host == context.getString(StringResources.generalWebHost)) {
                    var url = data.getQueryParameter("url")
                    // An empty or non-web URL ends the screen instead of being loaded.
                    if (url.isNullOrEmpty().not() && isAllowedWebUrl(url)) {
                        titleLiveData.setValue("")
                        urlLiveData.setValue(url)
                    } else {
                        finishEvent.call()
                    }
                } else if (host == context.getString(StringResources.eventHost)) {
                    val path = data.lastPathSegment
                    if (path == null) {
                        finishEvent.call()
                        return
                    }
                    requestEventByCode(path)
                } else {
                    finishEvent.call()
                }
            }
            // Returning here keeps ACTION_VIEW intents from also being read through their extras.
            return
        }

        if (intent.hasExtra("url")) {
            val url = intent.getStringExtra("url") ?: ""
            if (url.isEmpty()) return finishEvent.call()
            val title: String =
                if (intent.hasExtra("title")) intent.getStringExtra("title") ?: ""
                else ""
            titleLiveData.setValue(title)
            urlLiveData.setValue(url)
            return
        }

        if (intent.hasExtra("bannerIdx")) {
            // getLongExtra yields 0 when the extra holds no long, and 0 ends the screen.
            val id = intent.getLongExtra("bannerIdx", 0L)
            if (id == 0L) finishEvent.call()
            else requestEventById(id)
            return
        }

        if (intent.hasExtra("bannerCode")) {
            val code = intent.getStringExtra("bannerCode") ?: ""
            if (code.isEmpty()) finishEvent.call()
            else requestEventByCode(code)
        }
    }
}
