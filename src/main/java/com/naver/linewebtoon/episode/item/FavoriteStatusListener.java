/*
 * Passes the favorite status from the request made in onResume to updateFavoriteButton, which sets
 * the button's label, activation and enabled state.
 */
package com.naver.linewebtoon.episode.item;

import com.android.volley.Response;

class FavoriteStatusListener implements Response.Listener<Boolean> {
  final VerticalViewerFragment owner;

  FavoriteStatusListener(VerticalViewerFragment fragment) {
    owner = fragment;
  }

  @Override public void onResponse(Boolean result) {
    owner.updateFavoriteButton(result);
  }
}
