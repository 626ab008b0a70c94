/*
 * Error callback for the add-favorite request sent by requestAddFavorite. After the inherited
 * handling, it opens the login screen when the error's cause is a LoginRequiredException. In every
 * case it makes the button clickable again, undoing the setClickable(false) done when the button
 * was tapped.
 */
package com.naver.linewebtoon.episode.item;

import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.naver.linewebtoon.auth.LoginActivity;
import com.naver.linewebtoon.common.remote.AuthErrorListener;
import com.naver.linewebtoon.common.remote.LoginRequiredException;

class AddFavoriteLoginErrorListener extends AuthErrorListener {
  final VerticalViewerFragment owner;

  AddFavoriteLoginErrorListener(VerticalViewerFragment owner, Context context) {
    super(context);
    this.owner = owner;
  }

  @Override public void onErrorResponse(VolleyError error) {
    super.onErrorResponse(error);
    if (error.getCause() instanceof LoginRequiredException) {
      owner.startActivity(new Intent(owner.getActivity(), LoginActivity.class));
    }
    owner.addFavoriteButton.setClickable(true);
  }
}
