/*
 * Success callback for the add-favorite request. If the fragment is still attached, it shows a
 * short toast and switches the button to the already-added state; failures are ignored.
 */
package com.naver.linewebtoon.episode.item;

import android.widget.Toast;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.toast.ToastHelper;
import com.naver.linewebtoon.episode.ResultListener;

class AddFavoriteListener extends ResultListener {
  final VerticalViewerFragment owner;

  AddFavoriteListener(VerticalViewerFragment owner) {
    this.owner = owner;
  }

  @Override public void onSuccess() {
    // Both getActivity and getString need an attached fragment, so a late response after detaching
    // does nothing.
    if (owner.isAdded()) {
      ToastHelper.show(owner.getActivity(), R.layout.toast_default, owner.getString(R.string.add_favorite),
          Toast.LENGTH_SHORT);
      owner.updateFavoriteButton(true);
    }
  }

  @Override public void onFailure() {
    // ignore
  }
}
