/*
 * Supplies the roundup ViewPager with one page per ranked title: a thumbnail, title name and
 * author name, opening the title on tap. Pages are a third of the pager wide, so three show at
 * once. The row's prev and next buttons, moved by the Roundup click listeners, are hidden at
 * either end as the primary page changes. A null title list gives an empty pager.
 */
package com.naver.linewebtoon.title.challenge;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.volley.ImageCacheManager;
import com.naver.linewebtoon.title.challenge.model.ChallengeTitle;

import java.util.List;

class RankPagerAdapter extends PagerAdapter {

	LayoutInflater inflater;
	List<ChallengeTitle> titles;
	private final String imageBaseUrl;
	View prevButton;
	View nextButton;
	Context context;

	public RankPagerAdapter(Context context, List<ChallengeTitle> titles, View prevButton, View nextButton) {
		this.titles = titles;
		inflater = LayoutInflater.from(context);
		imageBaseUrl = AppPreferences.getInstance().getImageServer();
		this.prevButton = prevButton;
		this.nextButton = nextButton;
		this.context = context;
	}

	@Override
	public int getCount() {
		return titles == null ? 0 : titles.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public float getPageWidth(int position) {
		// A third of the width per page puts three titles on screen.
		return 0.333F;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(R.layout.challenge_rank_item, container, false);
		NetworkImageView thumbnailView = (NetworkImageView) view.findViewById(R.id.title_thumbnail);
		ChallengeTitle title = titles.get(position);
		thumbnailView.setImageUrl(imageBaseUrl + title.getThumbnail(), ImageCacheManager.getInstance().getVolleyImageLoader());
		// The placeholder shows while the image loads and also if it fails.
		thumbnailView.setDefaultImageResId(R.drawable.thumbnail_image);
		thumbnailView.setErrorImageResId(R.drawable.thumbnail_image);
		((TextView) view.findViewById(R.id.title_name)).setText(String.valueOf(title.getTitleName()));
		((TextView) view.findViewById(R.id.auth_name)).setText(title.getWritingAuthorName());
		view.setOnClickListener(new RankItemClickListener(this, position));
		container.addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// The primary page is the leftmost visible one: with 9 titles, position 6 shows titles 6
		// to 8, and 6 + 2 == 9 - 1 hides the next button.
		if (position + 2 == getCount() - 1) {
			nextButton.setVisibility(View.GONE);
		} else {
			nextButton.setVisibility(View.VISIBLE);
		}

		// prev is hidden only on the first page.
		if (position == 0) {
			prevButton.setVisibility(View.GONE);
		} else {
			prevButton.setVisibility(View.VISIBLE);
		}
	}
}
