/*
 * Handles a tap on the banner row of the challenge title list. It reads the banner's link from the
 * fragment's adapter and acts only if the link is non-empty and the fragment is attached. An http
 * or https link opens in an in-app web viewer. Any other link is tried as an implicit intent, and
 * when no app can take it the main screen opens with an undefined_scheme flag instead.
 */
package com.naver.linewebtoon.title.challenge;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.util.PackageUtils;
import com.naver.linewebtoon.common.web.WebViewerActivity;
import com.naver.linewebtoon.title.MainActivity;

class ChallengeBannerClickListener implements ItemClickListener {

	final ChallengeTitlesFragment fragment;

	ChallengeBannerClickListener(ChallengeTitlesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(View view, int position, int viewType) {
		String linkUrl = fragment.adapter.banner.getLinkUrl();
		// isAdded guards the getActivity calls below, which return null once the fragment is
		// detached.
		if (!TextUtils.isEmpty(linkUrl)
				&& fragment.isAdded()) {
			// A link without a scheme has a null scheme and takes the other-schemes path.
			if ("http".equals(Uri.parse(linkUrl).getScheme()) ||
					"https".equals(Uri.parse(linkUrl).getScheme())) {
				Intent intent = WebViewerActivity.createIntent(fragment.getActivity(),
						linkUrl,
						"http://m.comics.example/challenge/list", true);
				fragment.startActivity(intent);
			} else {
				// other schemes open in a handling app, or fall back to the main screen
				try {
					Intent intent = new Intent();
					intent.setData(Uri.parse(linkUrl));
					if (PackageUtils.isIntentAvailable(fragment.getActivity(), intent)) {
						fragment.startActivity(intent);
					} else {
						fragment.startActivity(new Intent(fragment.getActivity(), MainActivity.class)
								.putExtra("undefined_scheme", true));
					}
				} catch (Exception e) {
					// Parsing the link or starting the activity can throw; the failure is only
					// logged together with the link.
					Logger.warn(e, "Banner Link URL : %s", linkUrl);
				}
			}
		}
	}

}
