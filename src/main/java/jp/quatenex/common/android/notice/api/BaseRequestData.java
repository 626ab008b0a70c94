/*
 * Builds and runs one synchronous GET. request collects parameters through the overridable
 * addParams, appends them to the server_url resource and the path, checks for HTTP 200 and parses
 * the UTF-8 body as a JSONObject. The call blocks, so NoticeClient runs it inside AsyncTasks.
 */
package jp.quatenex.common.android.notice.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import jp.quatenex.common.android.notice.NoticeSettings;
import jp.quatenex.common.android.notice.resource.ResourceHelper;
import jp.quatenex.common.android.notice.util.AppVersionInfo;
import jp.quatenex.common.android.notice.util.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A GET request to the notice server (its URL is the resource lan_server_url). Every request sends
 * who asks (app, phase, market, versions), the languages and country from NoticeSettings and the
 * app's extra parameters; subclasses add their own in addParams. The answer is a JSON object.
 */
public class BaseRequestData<T> {

    /**
     * Overrides must call super, as NoticeClient's board request does, or the shared parameters
     * are not sent.
     */
    protected void addParams(RequestParams params) {
        params.put("appId", NoticeSettings.getAppName());
        params.put("phase", NoticeSettings.getPhase());
        params.put("market", NoticeSettings.getMarket());
        params.put("lang", NoticeSettings.getLanguage());
        params.put("boardLang", NoticeSettings.getBoardLanguage());
        params.put("country", NoticeSettings.getCountry());
        params.put("appVer", AppVersionInfo.getAppVersion());
        params.put("osVer", AppVersionInfo.getOsVersion());
        params.put("platform", "android");
        // The extra parameters are put after the fixed ones.
        for (Map.Entry<String, String> param : NoticeSettings.getExtraParams().entrySet()) {
            params.put(param.getKey(), param.getValue());
        }
    }

    /** The time of the newest board post the user has seen (rev), 0 when he has seen none. */
    protected void putTimestampParam(RequestParams params, String rev, String name) {
        // For example, rev null sends name=0, and rev "1500" sends name=1500.
        params.put(name, rev == null ? "0" : rev);
    }

    /** Whether the user is new to the board (no rev yet): then every post counts as new. */
    protected void putTermParam(RequestParams params, String rev, String name) {
        // Sends "true" when rev is null and "false" for any revision.
        params.put(name, String.valueOf(rev == null));
    }

    public JSONObject request(String path) throws IOException, JSONException {
        RequestParams params = new RequestParams();
        addParams(params);
        // The path is appended directly, so for "notice/sync" the server_url resource must end
        // with '/'. The query is the text form of params.
        URL url = new URL(ResourceHelper.getString("server_url") + path + "?" + params);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Ten-second limits apply to both connecting and reading; going over either throws
        // SocketTimeoutException, which is an IOException.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // Any status other than 200 throws with the code and the URL, so the body of an error
            // reply is never parsed.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until the end of the stream (-1); read returns 0 only for an empty buffer,
            // which this 4096-byte buffer is not.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            // A malformed body, or one that is not a JSON object, makes the constructor throw
            // JSONException.
            return new JSONObject(body.toString("UTF-8"));
        } finally {
            // Releases the connection even when the status check, the reading or the parsing
            // throws.
            connection.disconnect();
        }
    }
}
