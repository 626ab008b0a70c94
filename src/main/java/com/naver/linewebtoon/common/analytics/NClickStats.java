/*
 * Sends click-tracking hits by queuing a text request on the shared request queue, with the
 * section code, two optional link fields and a locale string folded into a URL built from a
 * resource id. One lazily created instance holds which URL id to use. The response body is only
 * written to the debug log.
 */
package com.naver.linewebtoon.common.analytics;

import com.android.volley.Response;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.config.ContentLanguage;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.common.remote.TextRequest;
import com.naver.linewebtoon.common.volley.RequestManager;

import java.util.Locale;

import jp.quatenex.common.android.notice.util.LocaleUtil;

public class NClickStats{

    private static NClickStats instance;
    /**
     * Resource id passed to ApiUrls.getUrl. It is swapped for the Chinese-region id once, when
     * getInstance first builds the instance, and is never rechecked afterwards.
     */
    private int apiId = R.id.api_nclicks;

    public static NClickStats getInstance(){
        if(instance == null){
            instance = new NClickStats();
            if(ContentLanguage.isChineseRegion()){
                instance.apiId = R.id.api_nclicks_hans;
            }
        }
        return instance;
    }

    public void send(String sectionCd) {
        // Empty strings, not null, fill both link fields.
        sendWithParams(sectionCd, "", "");
    }

    public void sendWithParams(String sectionCd, String linkLocal, String linkSource) {
        try{
            Locale locale = Locale.getDefault();
            // For a device locale with language en and country US, and a content language whose
            // code is c, the value ends up as en_US/c.
            String country = LocaleUtil.getLanguage(locale) + "_" + LocaleUtil.getCountry(locale);
            AppPreferences appPreferences = AppPreferences.getInstance();
            country += "/" + appPreferences.getContentLanguage().getCode();

            TextRequest request = new TextRequest(ApiUrls.getUrl(apiId, sectionCd, linkLocal, linkSource, country), new Response.Listener() {
                @Override
                public void onResponse(Object o) {
                    Logger.debug("nclicks : " + o);
                }
            });
            RequestManager.getInstance().add(request);
        }catch(Exception e){
            Logger.error(e.getMessage(), e);
        }
    }

}
