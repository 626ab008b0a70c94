/*
 * Builds and sends an authenticated like or unlike call for one episode, then turns the parsed
 * reply into success or error. The request is created with an empty URL, and configure must run
 * before it is sent because configure fills the URL that getRawUrl returns. After parsing, a
 * missing inner result or a login-required status code becomes a Volley error, so the error
 * listener receives it instead of the success listener.
 */
package com.naver.linewebtoon.likeit;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.auth.LoginType;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.remote.ApiErrorException;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.common.remote.AuthenticatedRequest;
import com.naver.linewebtoon.common.remote.LoginRequiredException;
import com.naver.linewebtoon.common.remote.NetworkStatus;
import com.naver.linewebtoon.likeit.model.LikeItResponse;

import java.util.Locale;

public class LikeItRequest extends AuthenticatedRequest<LikeItResponse> {

	private String clientId;
	private String url;

	/**
	 * getRawUrl is overridden to return the URL built in configure, and it returns null until
	 * configure has run.
	 */
	public LikeItRequest(Response.Listener<LikeItResponse> listener, Response.ErrorListener onErrorListener) {
        super("", LikeItResponse.class, listener, onErrorListener);
    }

    public void configure(Context cx, String contentsType, int titleNo, int episodeNo, boolean likeStatus) {
        AppPreferences preferences = AppPreferences.getInstance();

        boolean likeShareEnabled = preferences.isShareLikeTo();
        LoginType loginType = LoginType.parseType(preferences.getLoginType());
        // An unknown or unset login type is sent as an empty string rather than failing.
        String loginTypeName = loginType == null ? "" : loginType.name();

        Logger.debug("like sharing %s", likeShareEnabled);
        String mcc = NetworkStatus.getInstance().getMcc();
        String mnc = NetworkStatus.getInstance().getMnc();
        // A like sends the share preference as "Y" or "N" plus the default locale; an unlike sends
        // neither.
        if (likeStatus) { // like
            if (likeShareEnabled) {
                url = ApiUrls.getUrl(R.id.api_like_it, contentsType, titleNo, episodeNo, "Y", loginTypeName,
                        Locale.getDefault().toString(), mcc, mnc);
            } else {
                url = ApiUrls.getUrl(R.id.api_like_it, contentsType, titleNo, episodeNo, "N", loginTypeName,
                        Locale.getDefault().toString(), mcc, mnc);
            }
        } else { // unlike
            url = ApiUrls.getUrl(R.id.api_unlike_it, contentsType, titleNo, episodeNo, loginTypeName,
                    mcc, mnc);
        }
        clientId = cx.getString(R.string.neoid_client_id);
    }
    
    @Override
	public String getRawUrl() {
		return url;
	}
    
	@Override
	public Request.Priority getPriority() {
        // use normal priority
        return Request.Priority.NORMAL;
    }
	
	@Override
	protected Response<LikeItResponse> parseNetworkResponse(NetworkResponse response) {
        Response<LikeItResponse> result = super.parseNetworkResponse(response);

        // This guards the nested getResult calls below, which would throw on a reply without an
        // inner result.
        if (result.result.getResult() == null) {
            return Response.error(new VolleyError(new ApiErrorException("LikeItResponse.result.getResult() is NULL")));
        }

        // Status 1001 is mapped to LoginRequiredException; any other code passes through as a
        // normal response.
        switch (result.result.getResult().getResultStatusCode()) {
        case 1001:
            return Response.error(new VolleyError(new LoginRequiredException()));
        }

        return result;
    }
	
}
