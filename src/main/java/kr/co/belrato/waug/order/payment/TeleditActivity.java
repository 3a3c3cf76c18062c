/*
 * Runs a checkout for one order inside a WebView, taking the access token, order number, points
 * and optional coupon from intent extras. With a KRW currency it posts a form to the Teledit
 * payment URL. For other currencies it asks the PayPal endpoint through ApiClient for an HTML page
 * and loads that page with a launch script appended. Pages report back through the BankPayInfo
 * JavaScript bridge: done, fail and cancel end the activity with RESULT_OK, with result 10 plus
 * code and message extras, or with no result set. PaymentWebViewClient keeps web links in the view
 * and passes store links and app-scheme links to other activities.
 */
package kr.co.belrato.waug.order.payment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AlertDialog;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URISyntaxException;
import java.util.List;
import java.util.Locale;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.EncodingUtils;
import kr.co.belrato.waug.ApiClient;
import kr.co.belrato.waug.BaseActivity;
import kr.co.belrato.waug.R;
import kr.co.belrato.waug.api.ApiUrls;
import kr.co.belrato.waug.util.LoadingDialog;
import kr.co.belrato.waug.util.LocaleUtil;

public class TeleditActivity extends BaseActivity {
    /**
     * Used by onCreate and by the PayPal response callback, which loads HTML into it, so it is
     * assigned before any request starts.
     */
    private WebView webView;
    private final Handler  handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        // Missing extras give null strings and 0 points, and a null couponCode selects the format
        // that has no coupon_code field.
        Intent i = getIntent();
        String accessToken = i.getStringExtra("accessToken");
        String orderNum = i.getStringExtra("orderNum");
        double usePoint = i.getDoubleExtra("usePoint", 0);
        String couponCode = i.getStringExtra("couponCode");

        webView = (WebView)findViewById(R.id.webview);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.addJavascriptInterface(new BankPayBridge(), "BankPayInfo");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new PaymentWebViewClient());

        String postParam;
        if(couponCode == null) {
            // Locale.ENGLISH keeps the decimal point of %f a dot on any device locale, so usePoint
            // 1500 becomes use_point=1500.000000. Uri.encode percent-escapes each string, so an &
            // or = inside a token cannot split the form fields.
            postParam = String.format(Locale.ENGLISH, "access_token=%s&pay_method=teledit&order_num=%s&use_point=%f&locale_code=%s", Uri.encode(accessToken), Uri.encode(orderNum), usePoint, Uri.encode(LocaleUtil.getLanguage(this)));
        } else {
            postParam = String.format(Locale.ENGLISH, "access_token=%s&pay_method=teledit&order_num=%s&use_point=%f&coupon_code=%s&locale_code=%s", Uri.encode(accessToken), Uri.encode(orderNum), usePoint, Uri.encode(couponCode), Uri.encode(LocaleUtil.getLanguage(this)));
        }

        // KRW is paid through Teledit, any other currency through PayPal
        if (LocaleUtil.getLanguage(this).equals("ko")) {
            // Both language branches choose by currency in the same way, and with any other
            // language no page is loaded at all.
            if (LocaleUtil.getCurrency(this).equals("KRW")) {
                // postUrl sends these bytes as the body of a form POST, so the server reads the
                // same fields a browser form would send.
                webView.postUrl(ApiUrls.getTeleditUrl(), EncodingUtils.getBytes(postParam, "BASE64"));
            } else {
                // Fixed values are passed here: payMethod "paypal", and "android" for both
                // userAgent and mobileStr.
                requestPaypalPayment(orderNum, LocaleUtil.getCurrency(this), usePoint, "paypal", couponCode, "android", "android");
            }
        } else if (LocaleUtil.getLanguage(this).equals("en")) {
            if (LocaleUtil.getCurrency(this).equals("KRW")) {
                webView.postUrl(ApiUrls.getTeleditUrl(), EncodingUtils.getBytes(postParam, "BASE64"));
            } else {
                requestPaypalPayment(orderNum, LocaleUtil.getCurrency(this), usePoint, "paypal", couponCode, "android", "android");
            }
        }
    }

    /**
     * Shows the loading dialog and then posts the order fields to the PayPal endpoint. Both
     * callbacks dismiss the dialog, so each path must keep that call. The request is asynchronous,
     * so onCreate returns before any page is shown.
     */
    private void requestPaypalPayment(String orderNum, String currencyId, double usePoint, String payMethod, String couponCode, String userAgent, String mobileStr) {

        LoadingDialog.show(TeleditActivity.this);

        ApiClient apiClient = new ApiClient(TeleditActivity.this);

        RequestParams params = new RequestParams();
        params.put("orderNum", orderNum);
        params.put("currencyId", currencyId);
        params.put("usePoint", usePoint);
        params.put("payMethod", payMethod);
        params.put("couponCode", couponCode);
        params.put("userAgent", userAgent);
        params.put("mobileStr", mobileStr);

        Log.e("WAUG_TEST", "PAYPAL URL : " + ApiUrls.getPayPalUrl());
        Log.e("WAUG_TEST", "PAYPAL PARAMS : " + params);

        apiClient.post(ApiUrls.getPayPalUrl(), params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                Log.e("PAYPAL", "SUCCESS Response : " + new String(response));
                // The appended script tag makes the page call its own launchCrossPlatform() once
                // it is parsed, which starts the PayPal flow without a tap. The response bytes are
                // decoded with the platform default charset.
                String htmlString = new String(response) + "<script> launchCrossPlatform(); </script>";

                // With a null base URL the page is loaded as about:blank, so relative links in the
                // response do not resolve against the API server.
                webView.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null);

                LoadingDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                Log.e("PAYPAL", "FAIL Response : " + (response != null ? new String(response) : ""));
                throwable.printStackTrace();
                LoadingDialog.dismiss();
                // Reuses the fail path of the bridge, so a network error ends the activity the
                // same way a failure reported by the page does: result 10, with the HTTP status as
                // the code and the exception message as the message.
                new BankPayBridge().fail(String.valueOf(statusCode), throwable.getMessage());
            }
        });
    }

    // JavaScript용 Interface
    private class BankPayBridge {
        /**
         * Works as a latch: once it is set to true it stays true for every later call on this
         * bridge instance.
         */
        boolean bankPayInstalled = false;

        @JavascriptInterface
        public boolean getBankPayInstallCheck(){
            Log.d("BankPaySample", "[BankPaySampleActivity] BankPayInfoBridge");
            // Scans every installed app, skips system apps, and matches any package name that
            // contains kftc.bankpay, for example com.kftc.bankpay.android.
            List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(0);
            for( ApplicationInfo info : packages )
            {
                String apkName = info.packageName;
                if( (info.flags & ApplicationInfo.FLAG_SYSTEM ) == 0 ) {
                    if( apkName.indexOf( "kftc.bankpay" ) >  -1 ) {
                        bankPayInstalled = true;
                        break;
                    }
                }
            }

            return bankPayInstalled;
        }

        @JavascriptInterface
        public void done(String rspPayload){
            setResult(RESULT_OK);
            finish();
        }

        @JavascriptInterface
        public void fail(String errorCode, String errorMsg){
            // Writes the extras onto the activity's own launching intent and returns that intent,
            // so the caller also gets back the original token and order extras along with code and
            // message.
            Intent i = getIntent();
            i.putExtra("code", errorCode);
            i.putExtra("message", errorMsg);
            // 10 is the failure result code that the caller has to test for.
            setResult(10, i);
            finish();
        }

        @JavascriptInterface
        public void cancel(String msg){
            // No setResult is called here, so the caller sees RESULT_CANCELED unless a result was
            // set earlier.
            finish();
        }
    }

    private class PaymentWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading( WebView view, String url )
        {
            Log.d("BankPaySample", "[BankPaySampleActivity] called__shouldOverrideUrlLoading - url=[" + url + "]" );

            // Web links stay in this WebView. Returning true stops the default load, so the
            // loadUrl call here is the only load.
            if ( url.startsWith("http://") || url.startsWith("https://") )
            {
                view.loadUrl(url);
                return true;
            }
            else if( url.startsWith("market://") )
            {
                // Store links open the store app. If no store app is installed, the link is
                // dropped but still reported as handled.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity( intent );
                } catch (ActivityNotFoundException e) {
                    Log.d("BankPaySample", "[BankPaySampleActivity] ActivityNotFoundException=[" + e.getMessage() + "]" );
                }
                return true;
            }

            try {
                // Any other scheme, intent: URIs included, is parsed into an intent.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and the selector makes the intent resolve implicitly, not
                // to a component named in the URI.
                intent.setComponent(null);
                intent.setSelector(null);
                startActivity(intent);
                return true;
            }
            catch( URISyntaxException e )
            {
                Log.d("BankPaySample", "[BankPaySampleActivity] URISyntaxException=[" + e.getMessage() + "]" );
                // Returning false lets the WebView try to load the URL itself.
                return false;
            }
            catch( ActivityNotFoundException e )
            {
                Log.d("BankPaySample", "[BankPaySampleActivity] ActivityNotFoundException=[" + e.getMessage() + "]" );
                return false;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler sslErrorHandler, SslError error)
        {
            // Both buttons cancel the handler, so either answer stops the page load that hit the
            // certificate error.
            AlertDialog.Builder builder = new AlertDialog.Builder(TeleditActivity.this);
            builder.setTitle(R.string.alert_ssl_error);
            builder.setMessage(R.string.alert_ssl_error_detail);

            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    sslErrorHandler.cancel();
                }
            });

            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    sslErrorHandler.cancel();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
