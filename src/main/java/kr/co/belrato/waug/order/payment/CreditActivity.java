/*
 * Runs a credit-card payment in a WebView by POSTing an order form to the payment URL and then
 * reacting to the page. Order data comes in as intent extras and is sent once in onCreate. After
 * that the page drives the flow: its navigations go through PaymentWebViewClient to the WebView, a
 * store page or another app, and its script calls the BankPayInterface bridge, whose done, fail
 * and cancel methods set the activity result and close it. Below API 21 a CookieSyncManager is
 * created in onCreate and then started and stopped in onResume and onPause, so creation must come
 * first.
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
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;
import java.util.List;
import java.util.Locale;

import cz.msebera.android.httpclient.util.EncodingUtils;
import kr.co.belrato.waug.BaseActivity;
import kr.co.belrato.waug.R;
import kr.co.belrato.waug.api.ApiUrls;
import kr.co.belrato.waug.util.LocaleUtil;

/**
 * 신용카드 결제를 WebView로 진행하는 액티비티.
 */
public class CreditActivity extends BaseActivity {

	private final Handler handler = new Handler();
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);

		Intent intent = getIntent();
		String accessToken = intent.getStringExtra("accessToken");
		String orderNum = intent.getStringExtra("orderNum");
		// If the extra is missing, usePoint is 0, which is sent as use_point=0.000000.
		double usePoint = intent.getDoubleExtra("usePoint", 0d);
		String couponCode = intent.getStringExtra("couponCode");

		webView = (WebView) findViewById(R.id.webview);

		// 웹뷰 Cookie 세팅
		CookieManager mCookieManager = CookieManager.getInstance();
		// CookieSyncManager가 Deprecated되었지만, 하위 버전(API level 21미만)을 위해서 동기화한다.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			// This must run before onResume, because onResume and onPause call
			// CookieSyncManager.getInstance on the same old devices.
			CookieSyncManager.createInstance(this);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Compatibility mode lets an https payment page load some http resources, which bank
			// and card pages may need.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			mCookieManager.setAcceptCookie(true);
			// Third-party cookies are allowed because the payment page can hand over to other
			// domains that keep session cookies.
			mCookieManager.setAcceptThirdPartyCookies(webView, true);
		} else {
			mCookieManager.setAcceptCookie(true);
		}

		// 웹뷰 세팅
		webView.getSettings().setJavaScriptEnabled(true);
		// Card and bank pages may open popups from script, and the WebChromeClient set below is
		// needed for script dialogs to work.
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.addJavascriptInterface(new BankPayInterface(), "BankPayInfo"); // alias name "BankPayInfo" - do not change
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new PaymentWebViewClient());

		// 결제 폼 전송
		String postData;
		// coupon_code is only added when a coupon was given. The access token and coupon are
		// URL-encoded, and Locale.ENGLISH makes %f always use a dot, so 1500 points become
		// use_point=1500.000000.
		if(couponCode == null) {
			postData = String.format(Locale.ENGLISH, "access_token=%s&pay_method=credit&order_num=%s&use_point=%f&locale_code=%s",
					Uri.encode(accessToken), orderNum, usePoint, LocaleUtil.getLocaleCode(this));
		} else {
			postData = String.format(Locale.ENGLISH, "access_token=%s&pay_method=credit&order_num=%s&use_point=%f&coupon_code=%s&locale_code=%s",
					Uri.encode(accessToken), orderNum, usePoint, Uri.encode(couponCode), LocaleUtil.getLocaleCode(this));
		}
		// The form is sent once as a POST body, and everything after this depends on the page's
		// navigations and bridge calls.
		webView.postUrl(ApiUrls.getCreditPaymentUrl(), EncodingUtils.getBytes(postData, "BASE64"));
	}

	@Override
	protected void onPause() {
		super.onPause();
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

	private class BankPayInterface {
		/**
		 * Once set, this stays true for later calls, because nothing resets it.
		 */
		boolean bankPayInstalled = false;

		@JavascriptInterface
		public boolean getBankPayInstallCheck() {
			Log.d("BankPaySample", "[BankPaySampleActivity] BankPayInfoBridge"); // print log
			List<ApplicationInfo> list = getPackageManager().getInstalledApplications(0);
			for (ApplicationInfo app : list) {
				if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					if (app.packageName.indexOf("kftc.bankpay") > -1) {
						// 설치되었으면 true 반환
						bankPayInstalled = true;
						break;
					}
				}
			}
			return bankPayInstalled;
		} // getBankPayInstallCheck

		@JavascriptInterface
		public void done(final String pMessage) {
			// The plain OK result tells the caller that payment finished, and the message argument
			// is not passed on.
			CreditActivity.this.setResult(RESULT_OK);
			CreditActivity.this.finish();
		}

		@JavascriptInterface
		public void fail(final String pCode, final String pMsg) {
			// The activity's own launch intent is reused as the result data, so the caller gets
			// the original extras plus "code" and "message", with result code 10.
			Intent intent = CreditActivity.this.getIntent();
			intent.putExtra("code", pCode);
			intent.putExtra("message", pMsg);
			CreditActivity.this.setResult(10, intent);
			CreditActivity.this.finish();
		}

		@JavascriptInterface
		public void cancel(final String pMsg) {
			// No result is set, so the caller receives the default canceled result.
			CreditActivity.this.finish();
		}
	}

	/**
	 * WebViewClient의 shouldOverrideUrlLoading() 메소드는
	 * WebView 내부에서 새로운 페이지를 열어야 하는 모든 경우에 호출된다.
	 */
	private class PaymentWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d("BankPaySample", "[BankPaySampleActivity] called__shouldOverrideUrlLoading - url=["+url + "]");
			// Web pages stay inside this WebView, so the payment session and its cookies are kept.
			if ( url.startsWith("http://") || url.startsWith("https://") ) {
				view.loadUrl(url);
				return true;
			}
			// Otherwise allow the OS to handle it
			else if ( url.startsWith("market://") ) {
				// If no store app can handle the link, the error is only logged, and true is still
				// returned so the WebView does not try to load it.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Log.d("BankPaySample", "[BankPaySampleActivity] ActivityNotFoundException=[" + e.getMessage() + "]");
				}
				return true;
			}
			// 외부 앱 실행, 앱이 없으면 마켓으로 이동
			try {
				// Other schemes are read as intent URIs, such as an intent: link naming a card
				// app's package and fallback.
				Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				// The browsable category, a cleared component and a cleared selector mean the page
				// cannot name an exact target class, so resolution goes through the intent's
				// action and data.
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
					intent.setSelector(null);
				}
				CreditActivity.this.startActivity(intent);
				return true;
			} catch (URISyntaxException ex) {
				Log.d("BankPaySample", "[BankPaySampleActivity] URISyntaxException=[" + ex.getMessage() + "]");
				// A URL that cannot be parsed is handed back to the WebView to load.
				return false;
			} catch (ActivityNotFoundException e) {
				// When no app handles the intent, the URL is checked against known app markers in
				// order, and the first match opens that app's store page. For example, a URL
				// containing "ispmobile" opens the store page for the listed package.
				if (url.contains("ispmobile")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=kvp.jjy.MispAndroid320"));
					CreditActivity.this.startActivity(intent);
					return true;
				} else if (url.contains("mpocket.online.ansimclick")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=kr.co.samsungcard.mpocket"));
					CreditActivity.this.startActivity(intent);
					return true;
				} else if (url.contains("vguardstart")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=kr.co.shiftworks.vguardweb"));
					CreditActivity.this.startActivity(intent);
					return true;
				} else if (url.contains("lotteappcard")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.lcacApp"));
					CreditActivity.this.startActivity(intent);
					return true;
				} else if (url.contains("lottesmartpay")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.lotte.lottesmartpay"));
					CreditActivity.this.startActivity(intent);
					return true;
				} else if (url.contains("shinhan-sr-ansimclick")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.shcard.smartpay"));
					CreditActivity.this.startActivity(intent);
					return true;
				} else if (url.contains("mvaccinestart")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.TouchEn.mVaccine.webs"));
					CreditActivity.this.startActivity(intent);
					return true;
				} else if (url.contains("cloudpay")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.hanaskcard.paycla"));
					CreditActivity.this.startActivity(intent);
					return true;
				} else if (url.contains("hdcardappcardansimclick")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.hyundaicard.appcard"));
					CreditActivity.this.startActivity(intent);
					return true;
				} else if (url.contains("nhappcardansimclick")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=nh.smart.mobilecard"));
					CreditActivity.this.startActivity(intent);
					return true;
				} else if (url.contains("citispay")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.citibank.cardapp"));
					CreditActivity.this.startActivity(intent);
					return true;
				} else if (url.contains("ahnlabv3mobileplus")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.ahnlab.v3mobileplus"));
					CreditActivity.this.startActivity(intent);
					return true;
				} else if (url.contains("droidx3host")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=net.nshc.droidx3web"));
					CreditActivity.this.startActivity(intent);
					return true;
				} else {
					// With no matching marker, the WebView is left to handle the URL itself.
					return false;
				}
			}
		}

		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler sslErrorHandler, SslError error) {
			androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(CreditActivity.this);
			builder.setTitle(R.string.alert_ssl_error);
			builder.setMessage(R.string.alert_ssl_error_detail);
			builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					sslErrorHandler.cancel();
				}
			});
			builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					sslErrorHandler.cancel();
				}
			});
			builder.create().show();
		}
	}
}
