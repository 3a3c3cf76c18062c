/*
 * Opens the rebill card-registration page in a WebView. onCreate posts only the access token,
 * pay_method=rebill and the language code to the rebill payment URL, with no order, point or
 * coupon fields. The page reports back through the BankPayInfo bridge: done finishes with
 * RESULT_OK, fail with result code 10 plus code and message extras, and cancel with no result.
 * RebillRegisterWebViewClient keeps web links in the WebView and sends store links and other
 * schemes to external apps, and below Lollipop cookie syncing follows onPause and onResume.
 */
package kr.co.belrato.waug.order.payment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AlertDialog;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cz.msebera.android.httpclient.util.EncodingUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.Locale;

import kr.co.belrato.waug.BaseActivity;
import kr.co.belrato.waug.R;
import kr.co.belrato.waug.api.ApiUrls;
import kr.co.belrato.waug.util.LocaleUtil;

/**
 * Rebill 카드 등록 Activity
 */
public class CreditRebillRegisterActivity extends BaseActivity {

    private WebView webView;

    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        Intent intent = getIntent();

        String accessToken = intent.getStringExtra("accessToken");
        String orderNum = intent.getStringExtra("orderNum");

        webView = (WebView) findViewById(R.id.webview);

        CookieManager cookieManager = CookieManager.getInstance();
        // Has to run before the getInstance calls in onPause and onResume, which throw below
        // Lollipop if the singleton was never created.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, compatibility mode lets some HTTP content load on HTTPS pages, and
            // third-party cookies are allowed for this WebView.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        } else {
            cookieManager.setAcceptCookie(true);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // window.open() 허용
        webSettings.setUseWideViewPort(true); // wideViewport 설정

        // Attached before postUrl so the first page loaded can already use the bridge and has its
        // links routed.
        webView.addJavascriptInterface(new RebillRegisterBankPayBridge(), "BankPayInfo");
        webView.setWebChromeClient(new RebillRegisterChromeClient());
        webView.setWebViewClient(new RebillRegisterWebViewClient());

        // 전송파라메터 암호화 적용 없이 그냥 전송하는 경우

        /**
         * 웹서버에 결제 정보 보내기위한 POST STRING
         */
        String postData = String.format(Locale.ENGLISH, "access_token=%s&pay_method=rebill&locale_code=%s",
                Uri.encode(accessToken), LocaleUtil.getLanguage(this));

        // Example: token "a b" and language ko give
        // access_token=a%20b&pay_method=rebill&locale_code=ko. The request goes to the same rebill
        // URL as the payment screen but has no order_num, use_point or coupon_code.
        webView.postUrl(ApiUrls.getRebillPayUrl(), EncodingUtils.getBytes(postData, "BASE64"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops syncing while paused; onResume restarts it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().stopSync();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().startSync();
        }
    }

    private class RebillRegisterBankPayBridge {

        /**
         * Stored on the bridge, so after one match every later call returns true.
         */
        boolean installed = false;

        @JavascriptInterface
        public boolean getBankPayInstallCheck() {
            Log.d("BankPaySample", "[BankPaySampleActivity] BankPayInfoBridge");

            // 시스템 앱이 아닌 뱅크페이 앱이 설치되어 있는지 확인
            for (ApplicationInfo app : getPackageManager().getInstalledApplications(0)) {
                // Needs both a non-system package and kftc.bankpay inside its name; the scan ends
                // at the first match.
                if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && app.packageName.indexOf("kftc.bankpay") > -1) {
                    installed = true;

                    break;
                }
            }

            return installed;
        }

        @JavascriptInterface
        public void done(String tuserId) {
            // RESULT_OK with no data; tuserId goes unused.
            setResult(RESULT_OK);
            finish();
        }

        @JavascriptInterface
        public void fail(String code, String message) {
            // The code and message ride on the launching intent, returned with result code 10 so
            // the caller can tell a failure from success.
            Intent intent = CreditRebillRegisterActivity.this.getIntent();
            intent.putExtra("code", code);
            intent.putExtra("message", message);

            CreditRebillRegisterActivity.this.setResult(10, intent);
            finish();
        }

        @JavascriptInterface
        public void cancel(String tuserId) {
            // No result is set, so the caller sees RESULT_CANCELED.
            CreditRebillRegisterActivity.this.finish();
        }
    }

    private class RebillRegisterWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("BankPaySample", "[BankPaySampleActivity] called__shouldOverrideUrlLoading - url=[" + url + "]");

            // Web URLs are reloaded in place and reported as handled by returning true.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                view.loadUrl(url); // http, https로 시작되는 주소의 경우는 WebView 내에서 처리한다.

                return true;
            } else if (url.startsWith("market://")) {
                try {
                    // If no app opens the store link, the error is only logged and the URL is
                    // still reported as handled.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.d("BankPaySample", "[BankPaySampleActivity] ActivityNotFoundException=[" + e.getMessage() + "]");
                }

                return true;
            } else {
                try {
                    // 그 외 스킴은 intent URI로 해석한다.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    // Browsable category plus cleared component and selector restricts delivery to
                    // apps that accept implicit browsable intents.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);

                    startActivity(intent); // 적합한 app 로 전달한다.

                    return true;
                } catch (URISyntaxException e) {
                    Log.d("BankPaySample", "[BankPaySampleActivity] URISyntaxException=[" + e.getMessage() + "]");
                } catch (ActivityNotFoundException e) {
                    Log.d("BankPaySample", "[BankPaySampleActivity] ActivityNotFoundException=[" + e.getMessage() + "]");
                }

                // Only reached on a parse or launch failure; false hands the URL back to the
                // WebView.
                return false;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler errorHandler, SslError error) {
            // Either button cancels the handler, so a page with an SSL error never finishes
            // loading.
            AlertDialog.Builder builder = new AlertDialog.Builder(CreditRebillRegisterActivity.this);

            builder.setTitle(R.string.alert_ssl_error);
            builder.setMessage(R.string.alert_ssl_error_detail);
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface in, int id) {
                    errorHandler.cancel();
                }
            });
            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface in, int id) {
                    errorHandler.cancel();
                }
            });
            builder.create().show();
        }
    }

    private class RebillRegisterChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Both re-decoded strings are built and discarded; the alert comes from the default
            // handling with the original message.
            try {
                // 페이지의 메시지로 alert를 띄운다.
                new String(message.getBytes("euc-kr"), "utf-8");
                new String(message.getBytes("utf-8"), "euc-kr");

                return super.onJsAlert(view, url, message, result);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return super.onJsAlert(view, url, message, result);
        }
    }
}
