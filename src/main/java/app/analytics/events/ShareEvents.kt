package app.analytics.events

import analytics.ShareButtonClickEvent
import app.analytics.LoggerFactory

/** A content shared: its type, its id and the name it was shared under ([destination]). */
fun LoggerFactory.ShareLogger.logContentView(
    contentType: ShareButtonClickEvent.ShareContentType,
    contentId: String,
    destination: String,
) = ContentEvents().logContentView(contentType, contentId, destination)
