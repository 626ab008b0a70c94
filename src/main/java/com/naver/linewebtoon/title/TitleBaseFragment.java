/*
 * Base for title fragments. While resumed, it listens for "titleUpdated" broadcasts and routes
 * their "result" flag to overridable success and failure hooks. It reads genres from the host
 * activity's ORM database, ordered by index, and offers them as a list or as a map keyed by code.
 * After recreation it reports its category to MainActivity so the menu and title match.
 */
package com.naver.linewebtoon.title;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.j256.ormlite.dao.Dao;
import com.naver.linewebtoon.base.BaseFragment;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.common.type.MenuTab;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.base.OrmBaseActivity;
import com.naver.linewebtoon.title.genre.model.Genre;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TitleBaseFragment extends BaseFragment {
	
	private BroadcastReceiver updateReceiver = new UpdateReceiver(this);
	
	protected void onTitleUpdated() {
		// nothing
	}
	
	protected void onTitleUpdateFailed() {
		// nothing
	}
	
	abstract protected MenuTab getCategory();

	@Override
	public void onResume() {
		super.onResume();
		// Registered in onResume and unregistered in onPause, so updates arrive only while the
		// fragment is visible. The calls must stay paired, because unregistering a receiver that
		// is not registered throws IllegalArgumentException.
		IntentFilter filter = new IntentFilter("titleUpdated");
		getActivity().registerReceiver(updateReceiver, filter);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(updateReceiver);
	}
	
	protected OrmLiteOpenHelper getHelper() {
		// The host activity must be an OrmBaseActivity, or the cast fails.
		return ((OrmBaseActivity<OrmLiteOpenHelper>)getActivity()).getHelper();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only after recreation, when a restored fragment must report its tab itself; the host
		// must be MainActivity.
		if (savedInstanceState != null) {
			((MainActivity)getActivity()).setCurrentMenu(getCategory());
		}
	}

	protected List<Genre> getGenres() {
		// 장르 데이터를 읽어 온다.
		List<Genre> genres = null;
		
		try {
			Dao<Genre, ?> dao = getHelper().getGenreDao();
			// Sorted ascending by the "index" column. Any exception is logged, and the result
			// becomes an empty list instead.
			genres = dao.queryBuilder().orderBy("index", true).query();
		} catch (Exception e) {
			Logger.warn(e);
		}
		
		if (genres == null) {
			genres = Collections.emptyList();
		}
		
		return genres;
	}

	protected Map<String, Genre> getGenreMap() {
		List<Genre> genres = getGenres();
		Map<String, Genre> genreMap = new HashMap<String, Genre>(genres.size());
		for (Genre g : genres) {
			// Keyed by genre code; if two genres share a code, the later one wins. An empty list
			// gives an empty map.
			genreMap.put(g.getCode(), g);
		}
		return genreMap;
	}

	static class UpdateReceiver
	extends BroadcastReceiver {
		final TitleBaseFragment fragment;

		UpdateReceiver(TitleBaseFragment fragment) {
			super();
			this.fragment = fragment;
		}

		public void onReceive(Context context, Intent intent) {
			// A missing "result" extra counts as a failure.
			boolean success = intent.getBooleanExtra("result", false);
			// A broadcast that arrives after the fragment has been detached is ignored.
			if (!fragment.isAdded()) {
				return;
			}
			if (success) {
				fragment.onTitleUpdated();
				return;
			} else {
				fragment.onTitleUpdateFailed();
				return;
			}
		}
	}
}
