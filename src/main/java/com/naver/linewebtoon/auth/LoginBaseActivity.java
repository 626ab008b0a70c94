package com.naver.linewebtoon.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.promote.PromotionManager;
import com.nhn.android.neoid.NeoIdHandler;
import com.nhn.android.neoid.NeoIdSdkManager;
import com.nhn.android.neoid.data.NeoIdApiRequestData;
import com.nhn.android.neoid.data.NeoIdApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides base methods for handling login
 * 
 * 각 LoginActivity 는 LoginBaseActivity 를 상속받아서 구현한다.
 * 
 * 
 */
public abstract class LoginBaseActivity extends FragmentActivity {
    private PromotionManager promotionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        promotionManager = new PromotionManager(this);
    }

    /**
     * Logs in to naver id with sns info. The handler returned by getNeoIdHandler() receives the result of
     * NeoIdSdkManager.startTokenLogin<br>
     * 
     * @param snsCode
     *            sns provider code (ex> LINE, FACEBOOK, TWITTER)
     * @param snsClientId
     *            client id for the sns provider
     * @param snsAccessToken
     *            token key provided by sns provider
     * @param snsClientSecret
     *            In general, provided by sns provider in sns login process.(optional)
     * @param snsUserId
     *            sns user id (optional)
     */
    protected void signInWithSns(String snsCode, String snsClientId, String snsAccessToken, String snsClientSecret, String snsUserId) {
        // The required params snsCd, snsClientId and snsToken always come first. Optional params
        // are added only when non-null.
        List<NeoIdApiRequestData> neoIdApiRequestDataList = new ArrayList<NeoIdApiRequestData>();
        neoIdApiRequestDataList.add(new NeoIdApiRequestData("snsCd", snsCode, false));
        neoIdApiRequestDataList.add(new NeoIdApiRequestData("snsClientId", snsClientId, false));
        neoIdApiRequestDataList.add(new NeoIdApiRequestData("snsToken", snsAccessToken, false));
        // A twitter login also sends the app's API secret, read from resources rather than passed
        // in by the caller.
        if (TextUtils.equals(LoginType.twitter.name(), snsCode))
            neoIdApiRequestDataList.add(new NeoIdApiRequestData("snsClientSecret", getString(R.string.twitter_api_secret), false));
        if (snsClientSecret != null)
            neoIdApiRequestDataList.add(new NeoIdApiRequestData("snsTokenSecret", snsClientSecret, false));
        if (snsUserId != null)
            neoIdApiRequestDataList.add(new NeoIdApiRequestData("snsUserId", snsUserId, false));
        // The result reaches the subclass handler from getNeoIdHandler(), not a return value.
        NeoIdSdkManager.startTokenLogin(this, neoIdApiRequestDataList, getNeoIdHandler());
    }

    /**
     * 免责事项に同意が必要な段階ではこのメソッドを呼び出します。 同意ダイアログが表示され、ログインを維持するにはユーザーは免責事項に同意しなければなりません。
     * 免責事項に同意しないと、ログインに失敗します。
     */
    public void startTermsAgreement() {
        // 1092 is the request code matched in onActivityResult.
        startActivityForResult(new Intent(this, RequireTermsAgreementActivity.class), 1092);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OK stores the terms agreement and completes login. Cancel logs out of NeoId and finishes
        // in its callback, so no login stays active without agreement. Any other result just
        // finishes.
        if (requestCode == 1092) {
            switch (resultCode) {
                case RESULT_OK: {
                    Logger.debug("logind");
                    AppPreferences.getInstance().setAgreedToTerms(true);
                    onLoginSuccess();
                }
                    break;
                case RESULT_CANCELED: {
                    Logger.debug("login failed");
                    NeoIdSdkManager.revokeToken(LoginBaseActivity.this, new NeoIdLogoutHandler() {
                        @Override
                        public void onResponse(NeoIdApiResponse response) {
                            super.onResponse(response);
                            finish();
                        }

                    });
                }
                    break;

                default: {
                    finish();
                }
                    break;
            }
        }

    }

    /**
     * 계정 연동과 약관 동의 절차까지 마치고 로그인 절차가 끝났을 때 이 메소드가 호출되게 구현한다.
     */
    public void onLoginSuccess() {
        // Promotion state is cleared on every completed login before the screen closes.
        promotionManager.clearPromotionState();
        finish();
    }

    /**
     * Subclasses return the handler that receives the NeoId result of signInWithSns.
     */
    protected abstract NeoIdHandler getNeoIdHandler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending promotion requests; promotionManager is set in onCreate.
        promotionManager.cancelRequests();
    }

}
