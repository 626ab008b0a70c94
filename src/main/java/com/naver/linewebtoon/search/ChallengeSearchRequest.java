/*
 * Volley request for one block of challenge search results. The URL is built from the URL-encoded
 * keyword, the start index and the fixed value 20, and the response is parsed into
 * ChallengeSearchResult.ResultWrapper and handed to the given listeners.
 */
package com.naver.linewebtoon.search;

import com.android.volley.Response;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.remote.ApiRequest;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.search.model.ChallengeSearchResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ChallengeSearchRequest extends ApiRequest<ChallengeSearchResult.ResultWrapper> {

    public ChallengeSearchRequest(String keyword, int startIndex,
                                  Response.Listener<ChallengeSearchResult.ResultWrapper> listener,
                                  Response.ErrorListener errorListener) {
        super(ApiUrls.getUrl(
                        R.id.api_challenge_search,
                        encodeKeyword(keyword),
                        startIndex,
                        20),
                ChallengeSearchResult.ResultWrapper.class,
                listener,
                errorListener
        );
    }

    /**
     * Java guarantees UTF-8 support, so the catch is not expected to run; if it does, the failure
     * is logged and an empty keyword goes into the URL.
     */
    private static String encodeKeyword(String keyword) {
        try {
            return URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.warn(e);
        }
        return "";
    }
}
