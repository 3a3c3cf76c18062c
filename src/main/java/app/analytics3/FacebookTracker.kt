/*
 * Sends app activation and shop events to the Facebook App Events SDK. The app activation call
 * passes the application straight to the SDK. Each ShopEvents method builds a new logger from the
 * given context and logs one standard event. Its parameters go into a Bundle under the SDK's
 * standard parameter keys. No state is kept between calls.
 */
package app.analytics3

import android.app.Application
import android.content.Context

import androidx.core.os.bundleOf

import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger

object FacebookTracker {
  fun activateApp(application: Application) {
    AppEventsLogger.activateApp(application)
  }

  object ShopEvents {
    /** This object itself, for callers that reach it as an instance. */
    val instance: ShopEvents
      get() = this

    /**
     * Logs an added-to-cart event with content type, content and currency; contentId may be null
     * and is passed into the bundle as is.
     */
    fun logAddToCart(
      context: Context,
      contentType: String,
      contentId: String?,
      currency: String,
    ) {
      val logger = AppEventsLogger.newLogger(context)
      logger.logEvent(
        AppEventsConstants.EVENT_NAME_ADDED_TO_CART,
        bundleOf(
          AppEventsConstants.EVENT_PARAM_CONTENT_TYPE to contentType,
          AppEventsConstants.EVENT_PARAM_CONTENT to contentId,
          AppEventsConstants.EVENT_PARAM_CURRENCY to currency,
        ),
      )
    }

    /**
     * The type argument is logged as the registration method of the completed-registration event.
     */
    fun logCompleteRegistration(context: Context, type: String) {
      val logger = AppEventsLogger.newLogger(context)
      logger.logEvent(
        AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION,
        bundleOf(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD to type),
      )
    }

    /**
     * Unlike the other events, this one carries no currency, only content type and contents.
     */
    fun logInitiatedCheckout(context: Context, contentType: String, contents: String) {
      val logger = AppEventsLogger.newLogger(context)
      logger.logEvent(
        AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT,
        bundleOf(
          AppEventsConstants.EVENT_PARAM_CONTENT_TYPE to contentType,
          AppEventsConstants.EVENT_PARAM_CONTENT to contents,
        ),
      )
    }

    /**
     * contentId goes into the bundle as a Long under the content ID key, while the cart and
     * checkout events use the content key with a string.
     */
    fun logContentView(context: Context, contentType: String, contentId: Long, currency: String) {
      val logger = AppEventsLogger.newLogger(context)
      logger.logEvent(
        AppEventsConstants.EVENT_NAME_VIEWED_CONTENT,
        bundleOf(
          AppEventsConstants.EVENT_PARAM_CONTENT_TYPE to contentType,
          AppEventsConstants.EVENT_PARAM_CONTENT_ID to contentId,
          AppEventsConstants.EVENT_PARAM_CURRENCY to currency,
        ),
      )
    }
  }
}
