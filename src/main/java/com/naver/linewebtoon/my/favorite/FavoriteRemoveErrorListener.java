/*
 * Error handler for favorite removal whose body is empty, so a failed request does nothing.
 */
package com.naver.linewebtoon.my.favorite;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class FavoriteRemoveErrorListener implements ErrorListener {
	@Override
	public void onErrorResponse(VolleyError volleyError) {
	}
}
