/*
 * Hosts the downloaded-episode list of one title, taking the title number and name from the
 * launching intent. The list fragment is added only on first creation. After recreation, the saved
 * values are restored and the fragment manager brings back the existing fragment.
 */
package com.naver.linewebtoon.my;

import android.content.Intent;
import android.os.Bundle;

import com.naver.linewebtoon.base.OrmBaseActivity;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;

public class DownloadEpisodeListActivity extends OrmBaseActivity<OrmLiteOpenHelper> {

    private String title;
    private int titleNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            Intent intent = getIntent();
            titleNo = intent.getIntExtra("titleNo", 0);
            title = intent.getStringExtra("title");

            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, DownloadEpisodeListFragment.newInstance(titleNo)).commit();

        } else {
            titleNo = savedInstanceState.getInt("titleNo");
            title = savedInstanceState.getString("title");
        }

        setTitle(title);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("titleNo", titleNo);
        outState.putString("title", title);
    }

    @Override
    protected void prepareParentIntent(Intent intent) {
        // These flags reuse the parent activity already in the back stack instead of stacking a
        // new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    @Override
	protected void onResume() {
		super.onResume();
		// The screen is reported to the analytics tracker on every resume.
		com.nhncorp.ace.AceTracker.getInstance().trackScreen("My webtoon>Downloadlist");
	}
    
}
