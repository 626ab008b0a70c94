/*
 * HTTP stack that adds a Referer header to image requests and sends a copy of each API request
 * whose URL starts with the API host to a second host. It also hooks progress tracking into
 * ProgressImageRequest bodies and sends an analytics timing hit for requests implementing
 * TimingInfo.
 */
package com.naver.linewebtoon.common.volley;

import android.os.SystemClock;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.naver.linewebtoon.LineWebtoonApplication;
import com.naver.linewebtoon.common.config.ApplicationProperties;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.remote.ApiRequest;
import com.naver.linewebtoon.common.remote.HeaderStringRequest;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class TimingHttpStack extends HurlStack {
    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        if (request instanceof ImageRequest) {
            additionalHeaders.put("Referer", "m.comics.example");
        }
        if (request instanceof ApiRequest) {
            // The copy is queued before the original request is performed and does not depend on
            // its outcome.
            mirrorToGakHost(request.getUrl());
        }

        // Elapsed time covers super.performRequest and the entity wrapping; the body is not read
        // in this method.
        long start = SystemClock.elapsedRealtime();
        HttpResponse response = super.performRequest(request, additionalHeaders);

        if (request instanceof ProgressImageRequest) {
            HttpEntity httpEntity = response.getEntity();
            if (httpEntity != null) {
                Logger.debug("performRequest. contentLength : %d", httpEntity.getContentLength());
                ((ProgressImageRequest) request).setTotalBytes(httpEntity.getContentLength());
                response.setEntity(new ProgressHttpEntity((ProgressImageRequest) request, httpEntity));
            }
        }

        Map<String, String> timing = null;
        if (request instanceof TimingInfo) {
            long elapsed = SystemClock.elapsedRealtime() - start;
            TimingInfo timingInfo = (TimingInfo) request;
            timing = new HitBuilders.TimingBuilder().setCategory(timingInfo.getCategory())
                    .setValue(elapsed).setLabel(timingInfo.getLabel()).build();
        }

        if (timing != null) {
            LineWebtoonApplication.getAnalyticsTracker().send(timing);
        }
        return response;
    }

    private void mirrorToGakHost(String url) {
        if (url != null && url.startsWith(ApplicationProperties.getInstance().getApiHost())) {
            // Every occurrence of the API host string in the URL is replaced by the other host,
            // not only the prefix.
            HeaderStringRequest child = new HeaderStringRequest(url.replace(ApplicationProperties.getInstance().getApiHost(), ApplicationProperties.getInstance().getGakHost()), new Response.Listener() {
                @Override
                public void onResponse(Object o) {
                    // The response is ignored.
                }
            });
            // The copy goes onto the shared request queue, and its response is ignored.
            RequestManager.getRequestQueue().add(child);
        }
    }
}
