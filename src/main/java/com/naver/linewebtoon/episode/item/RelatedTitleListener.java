/*
 * Fills the viewer's related-titles section from the related-titles response. The layout holds a
 * fixed set of cells in related_items_container, and the list is cut to that many. Each shown cell
 * is bound through bindRelatedTitle and gets its own click handler; cells beyond the list's length
 * are left untouched.
 */
package com.naver.linewebtoon.episode.item;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.episode.list.model.RelatedTitle;

import java.util.List;

class RelatedTitleListener implements Response.Listener<RelatedTitle.ResultWrapper> {
  final VerticalViewerFragment owner;

  RelatedTitleListener(VerticalViewerFragment owner) {
    this.owner = owner;
  }

  @Override public void onResponse(RelatedTitle.ResultWrapper response) {
    if (response != null) {
      List<RelatedTitle> list = response.getRelated().getRelatedTitleList();
      // An empty list leaves the stub hidden. isAdded protects the view lookups when the response
      // arrives after the fragment is detached.
      if (list.isEmpty() || !owner.isAdded()) {
        return;
      }
      owner.getViewer().findViewById(R.id.related_title_stub).setVisibility(View.VISIBLE);
      ViewGroup container =
          (ViewGroup) owner.getViewer().findViewById(R.id.related_items_container);
      int count = container.getChildCount();
      if (list.size() > count) {
        // Example: with 5 results and 3 cells, only the first 3 are shown. With 2 results and 3
        // cells, the third cell is left as it is.
        list = list.subList(0, count);
      }
      for (int i = 0; i < count; i++) {
        if (list.size() > i) {
          RelatedTitle title = list.get(i);
          View child = container.getChildAt(i);
          owner.bindRelatedTitle(child, title);
          child.setOnClickListener(new RelatedTitleClickListener(this, title));
        }
      }
    }
  }
}
