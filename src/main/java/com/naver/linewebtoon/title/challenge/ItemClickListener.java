/*
 * Click callback for list rows, given the clicked view, adapter position and view type.
 */
package com.naver.linewebtoon.title.challenge;

import android.view.View;

public interface ItemClickListener {

	void onItemClick(View v, int position, int viewType);
}
