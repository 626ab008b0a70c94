/*
 * Tests ApiRequest and Volley image loading against the local API server. Requests are queued on
 * the RequestManager singleton, and results arrive through a listener, so tests store them in an
 * AtomicReference and poll. Native graphics mode gives decoded bitmaps their real pixel size. The
 * error test skips the network and passes a hand-built envelope straight to parseNetworkResponse.
 */
package com.naver.linewebtoon.common.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.NetworkImageView;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.volley.ImageCacheManager;
import com.naver.linewebtoon.common.volley.RequestManager;
import com.naver.linewebtoon.TestApplication;
import com.naver.linewebtoon.title.model.Title;
import com.naver.linewebtoon.title.model.TitleResult;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * API calls and pictures through the app's request classes against the local API server, set up
 * by the Application's start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApiRequestTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void titleListArrivesParsedInTheContentLanguage() {
        AtomicReference<TitleResult> result = new AtomicReference<>();
        // result::set is the success listener, and the request parses the JSON response into
        // TitleResult.
        RequestManager.getInstance().add(new ApiRequest<>(ApiUrls.getUrl(R.id.api_title_list), TitleResult.class, result::set));
        TestApplication.waitFor(() -> result.get() != null);
        // The server's title list holds six titles, and every one must carry the "en" language.
        assertEquals(6, result.get().getTitleList().getTitles().size());
        for (Title title : result.get().getTitleList().getTitles()) {
            assertEquals("en", title.getLanguage());
        }
    }

    @Test
    public void thumbnailLoadsIntoNetworkImageView() {
        NetworkImageView view = new NetworkImageView(app);
        // With wrap-content layout parameters, Volley's NetworkImageView loads even though the
        // view has never been measured.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setImageUrl(AppPreferences.getInstance().getImageServer() + "/thumbnail/1.png",
                ImageCacheManager.getInstance().getVolleyImageLoader());
        // The drawable becomes a BitmapDrawable only once the fetched picture has been set.
        TestApplication.waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        // The server's thumbnail picture is 64 pixels wide.
        assertEquals(64, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void envelopeWithoutResultFailsByItsCode() {
        // Code 1001 maps to LoginRequiredException and 2002 to MaintenanceException, while any
        // other code, such as 4040, falls back to ApiErrorException.
        assertTrue(errorFor("1001") instanceof LoginRequiredException);
        assertTrue(errorFor("2002") instanceof MaintenanceException);
        assertTrue(errorFor("4040") instanceof ApiErrorException);
    }

    private Throwable errorFor(String code) {
        // An envelope with a message object and no result, so parsing must fail by its code.
        byte[] body = ("{\"message\":{\"code\":\"" + code + "\",\"message\":\"m\"}}").getBytes(StandardCharsets.UTF_8);
        ApiRequest<TitleResult> request = new ApiRequest<>(ApiUrls.getUrl(R.id.api_title_list), TitleResult.class, response -> { });
        // Called directly with a response built from the bytes, so no request is sent, and the
        // app's exception arrives as the cause of Volley's error.
        Response<TitleResult> response = request.parseNetworkResponse(new NetworkResponse(body));
        return response.error.getCause();
    }
}
