/*
 * Volley request for the JSON API: each getUrl call appends platform, content language and
 * response version query parameters, then passes the URL through MACManager.getEncryptUrl. The
 * response body, gunzipped when marked gzip, is read by the shared Jackson mapper as a
 * ResponseMessage wrapping the requested class. A null result is turned into
 * LoginRequiredException, MaintenanceException or ApiErrorException by its code and delivered as
 * the cause of a VolleyError. Cancelling, delivering a response and delivering an error each count
 * down the latch if one is still referenced. getCategory and getLabel supply the TimingInfo names.
 */
package com.naver.linewebtoon.common.remote;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.json.http.request.TypedJsonRequest;
import com.json.http.util.IoUtils;
import com.naver.api.security.client.MACManager;
import com.naver.linewebtoon.LineWebtoonApplication;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.config.ContentLanguage;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.util.StreamUtils;
import com.naver.linewebtoon.common.remote.model.ResponseMessage;
import com.naver.linewebtoon.common.volley.TimingInfo;
import com.nhn.android.neoid.NeoIdSdkManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPInputStream;

public class ApiRequest<T> extends TypedJsonRequest<T> implements TimingInfo {

    /**
     * No-op listener used by the three-argument constructor, so failures are dropped unless an
     * error listener is passed.
     */
    private static final Response.ErrorListener emptyListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    };

    /**
     * API Response 버전
     */
    private int version = 1;

    /**
     * Held weakly, so a latch nothing else references can be collected; releaseLatch then does
     * nothing.
     */
    private WeakReference<CountDownLatch> latch;

    /**
     * Preconfigured mapper from JsonMapperHolder; the same instance serves every request.
     */
    private ObjectMapper mapper;

    public ApiRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, clazz, listener, errorListener);
        // Volley caching is turned off for every ApiRequest, whichever constructor is used.
        setShouldCache(false);
        mapper = JsonMapperHolder.getMapper();
    }

    public ApiRequest(String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(Request.Method.GET, url, clazz, listener, errorListener);
        this.mapper = JsonMapperHolder.getMapper();
    }

    public ApiRequest(String url, Class<T> clazz, Response.Listener<T> listener) {
        this(url, clazz, listener, emptyListener);
        this.mapper = JsonMapperHolder.getMapper();
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();

        // Read on every call, so a language change affects the next getUrl, including the calls
        // made while logging and labelling.
        ContentLanguage language = AppPreferences.getInstance().getContentLanguage();
        StringBuilder urlBuilder = new StringBuilder(url);
        // platform
        if (urlBuilder.indexOf("?") > -1) {
            urlBuilder.append("&");
        } else {
            urlBuilder.append("?");
        }
        urlBuilder.append("platform=APP_ANDROID")
                .append("&language=").append(language.getCode())
                .append("&v=").append(version);
        // If encryption throws, the error is logged and an empty string is returned instead of the
        // plain URL.
        String result = "";
        try {
            result = MACManager.getEncryptUrl(urlBuilder.toString());
        } catch (Exception e) {
            Logger.error(e);
        }
        return result;
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.NORMAL;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String charset = HttpHeaderParser.parseCharset(response.headers);
        String contentEncoding = response.headers.get("Content-Encoding");

        InputStreamReader reader = null;
        try {
            // Only the exact value "gzip" triggers decompression; any other encoding is read as
            // raw bytes.
            if (contentEncoding != null && contentEncoding.equals("gzip")) {
                GZIPInputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(response.data));
                reader = new InputStreamReader(gzipInputStream, charset);
            } else {
                reader = new InputStreamReader(new ByteArrayInputStream(response.data), charset);
            }

            // T is erased at runtime, so ResponseMessage<T> is built from getResponseClass; the
            // mapper's UNWRAP_ROOT_VALUE setting applies to this read.
            JavaType type = mapper.getTypeFactory().constructParametricType(ResponseMessage.class, getResponseClass());
            ResponseMessage<T> message = mapper.readValue(reader, type);

            // result 가 없으면 code 에 따라 예외로 처리한다.
            if (message.getResult() == null) {
                // Mapping: "1001" gives LoginRequiredException; "2002", "2003" and "9999" give
                // MaintenanceException; any other code, null included, gives ApiErrorException.
                // Calling equals on the literal keeps a null code from throwing.
                Exception e;
                if ("1001".equals(message.getCode())) {
                    e = new LoginRequiredException();
                } else if ("2002".equals(message.getCode()) || "2003".equals(message.getCode()) || "9999".equals(message.getCode())) {
                    e = new MaintenanceException();
                } else {
                    e = new ApiErrorException(message.getCode(), message.getMessage());
                }
                logParseError(e, response.data, contentEncoding);
                // The specific exception becomes the VolleyError's cause, which is what
                // AuthErrorListener inspects.
                return Response.error(new VolleyError(e));
            }

            return Response.success(message.getResult(), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonParseException e) {
            logParseError(e, response.data, contentEncoding);
            return Response.error(new ParseError(e));
        } catch (JsonMappingException e) {
            logParseError(e, response.data, contentEncoding);
            return Response.error(new ParseError(e));
        } catch (UnsupportedEncodingException e) {
            logParseError(e, response.data, contentEncoding);
            return Response.error(new ParseError(e));
        } catch (IOException e) {
            logParseError(e, response.data, contentEncoding);
            return Response.error(new VolleyError(e));
        } catch (Exception e) {
            logParseError(e, response.data, contentEncoding);
            return Response.error(new VolleyError(e));
        } finally {
            // Closing the reader also closes the wrapped streams; reader is still null if building
            // it failed.
            IoUtils.closeQuietly(reader);
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {

        // Volley's parsed error is logged by kind and returned unchanged; each getUrl here
        // rebuilds the encrypted URL.
        VolleyError error = super.parseNetworkError(volleyError);
        if (error instanceof NetworkError) {
            Logger.warn(volleyError.getCause(), "on NetworkError : %s", getUrl());
        } else if (error instanceof TimeoutError) {
            Logger.warn("on TimeoutError : %s", getUrl());
        } else {
            Logger.warn(error.getCause());
        }

        return error;
    }

    /**
     * Decodes the raw bytes again, gunzipping when the header said gzip, and logs them with the
     * URL. A failure while decoding leaves data empty, so the log line is still written.
     */
    private void logParseError(Throwable e, byte[] receivedData, String contentEncoding) {
        String data = "";
        InputStream inputStream = null;
        try {
            if (contentEncoding != null && contentEncoding.equals("gzip")) {
                inputStream = new GZIPInputStream(new ByteArrayInputStream(receivedData));
            } else {
                inputStream = new ByteArrayInputStream(receivedData);
            }
            // new String uses the platform default charset, not the charset parsed from the
            // response.
            data = new String(StreamUtils.toByteArray(inputStream));
        } catch (Exception ignored) {
        }
        Logger.error(e, "[API URL] %s \n" + data, getUrl());
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<String, String>();
        // With no token the cookie is sent as NEO_SES="" rather than omitted.
        map.put("Cookie", "NEO_SES=\"" + (NeoIdSdkManager.getToken() == null ? "" : NeoIdSdkManager.getToken()) + "\"");
        map.put("Accept-Encoding", "gzip,deflate");
        // Turns a locale such as en_US into the tag form en-US.
        map.put("Accept-Language", Locale.getDefault().toString().replace("_", "-"));
        map.put("User-Agent", LineWebtoonApplication.userAgent);

        return map;
    }

    public String getCacheKey() {
        String url = super.getCacheKey();
        // remove msgpad
        int msgpadIndex = url.indexOf("&msgpad");
        if (msgpadIndex > -1) {
            url = url.substring(0, msgpadIndex);
        }
        Logger.debug("getCacheKey : %s", url);
        return url;
    }

    @Override
    public String getCategory() {
        return "api_webtoon";
    }

    @Override
    public String getLabel() {
        // The label is the text between the last "/" and the first "?", e.g.
        // "…/title/list?platform=…" gives "list". It is null when getUrl returns null or has no
        // "/", which includes the empty result of a failed encryption.
        String label = null;
        String url = getUrl();
        if (url != null) {
            int beginIndex = url.lastIndexOf("/");
            if (beginIndex >= 0) {
                label = url.substring(beginIndex + 1, url.indexOf("?"));
            }
        }
        return label;
    }

    /**
     * Sets the v query parameter; set it before the request is queued, since getUrl reads it on
     * every call.
     */
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Releasing the latch here, and after either delivery, wakes a waiting thread however the
     * request ends.
     */
    public void cancel() {
        super.cancel();
        releaseLatch();
    }

    @Override
    protected void deliverResponse(T response) {
        super.deliverResponse(response);
        releaseLatch();
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
        releaseLatch();
    }

    /**
     * Does nothing when no latch was set or the reference has been cleared.
     */
    private void releaseLatch() {
        if (latch != null) {
            CountDownLatch countDownLatch = latch.get();
            if (countDownLatch != null) {
                countDownLatch.countDown();
            }
        }
    }
}
