/*
 * Shows a settings page in a web view with JavaScript and zoom controls enabled. The intent's
 * label picks a SettingMenuItem, which supplies the title, the click-log codes and the analytics
 * page name. For TERMS the supplied URL is replaced by the terms-of-service URL for the current
 * content language. The back key steps through the web history before it leaves the screen.
 */
package com.naver.linewebtoon.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.common.widget.InAppWebView;
import com.nhncorp.net.analytics.GoogleAnalyticsTracker;

public class SettingWebViewActivity extends SettingsSubBaseActivity {

	private InAppWebView webView;
	private SettingMenuItem pageType;

	public static Intent createIntent(Context context, String url) {
		Intent intent = new Intent(context, SettingWebViewActivity.class);

		// createIntent always uses the HELP label, so intents built here never take the TERMS
		// branch and load the given url.
		intent.putExtra("label", SettingMenuItem.HELP.name());
		intent.putExtra("url", url);

		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The launching intent must carry extras; getExtras() is dereferenced directly.
		String label = getIntent().getExtras().getString("label");
		String url = getIntent().getExtras().getString("url");

		// The label must resolve to a menu item, since pageType is later dereferenced for the
		// title, the log codes and the analytics page.
		pageType = SettingMenuItem.findByName(label);
		if (pageType == SettingMenuItem.TERMS) {
			// The theme is set before setContentView so the inflated layout picks it up.
			setTheme(R.style.Theme_Settings);
			url = ApiUrls.getUrl(R.id.url_setting_terms_of_service,
					AppPreferences.getInstance().getContentLanguage().getCode());
		}

		setContentView(R.layout.activity_setting_web_view);

		webView = (InAppWebView)findViewById(R.id.setting_web_view);
		webView.setWebViewClient(new SettingWebViewClient(this));

		WebSettings websettings = webView.getSettings();
		websettings.setJavaScriptEnabled(true);
		websettings.setBuiltInZoomControls(true);

		showMessage(getString(pageType.getTitleResId()));
		webView.loadUrl(url);

		NClickStats.getInstance().send(pageType.getLogCode());
	}

	@Override
	protected void onResume() {
		super.onResume();

		GoogleAnalyticsTracker.getInstance().trackPageView(pageType.getLabel());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed for as long as the page has history; only then does it close the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void trackBackEvent() {
		NClickStats.getInstance().send(pageType.getBackLogCode());
	}
}
