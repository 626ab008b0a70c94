/*
 * Handles a failed favorite-status request. After the inherited error handling, it puts the
 * add-to-favorites button back into its active state with the add label.
 */
package com.naver.linewebtoon.episode.item;

import android.content.Context;

import com.android.volley.VolleyError;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.remote.AuthErrorListener;

class AddFavoriteErrorListener extends AuthErrorListener {
  final VerticalViewerFragment owner;

  AddFavoriteErrorListener(VerticalViewerFragment owner, Context context) {
    super(context);
    this.owner = owner;
  }

  @Override public void onErrorResponse(VolleyError error) {
    super.onErrorResponse(error);
    // This is the same button state onResume sets for a logged-out user.
    owner.addFavoriteButton.setActivated(true);
    owner.addFavoriteButton.setText(R.string.viewer_add_to_favorites);
  }
}
