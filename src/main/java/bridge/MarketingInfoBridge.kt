package bridge

/**
 * Registered on the app's web view as `window.MarketingInfo`, so a marketing page can tell that it
 * is shown inside the app (the object exists there and not in a browser). No page-callable method
 * is named anywhere in the app, so it exposes none (Android only exposes methods annotated with
 * `@JavascriptInterface`).
 */
class MarketingInfoBridge
