/*
 * Shows the terms of use with an agree checkbox and, on submit with the box checked, sends the
 * add-member API request. The screen finishes with RESULT_OK only when the server answers true,
 * and with RESULT_CANCELED on false, on a request error or on back. Tapping the agreement text or
 * the terms button opens the terms page in SettingWebViewActivity. Checkbox changes and clicks are
 * reported to NClickStats.
 */
package com.naver.linewebtoon.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.remote.ApiRequest;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.common.volley.RequestManager;
import com.naver.linewebtoon.setting.SettingMenuItem;
import com.naver.linewebtoon.setting.SettingWebViewActivity;

/**
 * 이용 약관 동의를 받아 회원 등록을 요청하는 화면
 */
public class RequireTermsAgreementActivity extends Activity implements View.OnClickListener {
    private CheckBox agreeCheckBox;
    private TextView agreeText;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.require_agreement_activity);

        agreeCheckBox = (CheckBox) findViewById(R.id.agree_checkbox);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sends set.termscheck or set.termsuncheck, because the suffix is appended with no
                // separator.
                NClickStats.getInstance().send(new StringBuilder().append("set.terms").append(isChecked ? "check" : "uncheck").toString());
            }
        });
        agreeText = (TextView) findViewById(R.id.agree_text);
        // The string resource is rendered as HTML, so any markup in it shows as styled text.
        agreeText.setText(
                Html.fromHtml(String.format(getString(R.string.agree_to_line_terms_of_use)))
        );
        agreeText.setOnClickListener(this);
        findViewById(R.id.btn_login_terms_of_service).setOnClickListener(this);

        submitButton = (Button) findViewById(R.id.agreement_submit);
        submitButton.setOnClickListener(this);
    }

    /**
     * Builds an ApiRequest typed to Boolean and hands it to the shared RequestManager queue. A
     * callback runs later, and both the success and the error callback close this screen.
     */
    private void requestAddMember() {
        String url = ApiUrls.getUrl(R.id.api_add_member);
        ApiRequest<Boolean> request = new ApiRequest<Boolean>(
                url,
                Boolean.class,
                new Response.Listener<Boolean>() {
                    @Override
                    public void onResponse(Boolean result) {
                        Logger.debug(result);
                        closeWithResult(result);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.warn(error);
                        closeWithResult(false);
                    }
                }
        );

        RequestManager.getInstance().add(request);
    }

    /**
     * Maps true to RESULT_OK and false to RESULT_CANCELED, then finishes, so a caller that started
     * this screen for a result sees the outcome in onActivityResult.
     */
    public void closeWithResult(boolean result) {
        setResult(result ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_terms_of_service:
            case R.id.agree_text: {
                Intent intent = new Intent(this, SettingWebViewActivity.class);
                intent.putExtra("label", SettingMenuItem.TERMS.name());
                // The terms URL is built with the current content language code, so the page
                // follows the language chosen in preferences.
                intent.putExtra("url", ApiUrls.getUrl(R.id.url_setting_terms_of_service, AppPreferences.getInstance().getContentLanguage().getCode()));
                startActivity(intent);
                NClickStats.getInstance().send("set.terms");
                break;
            }
            case R.id.agreement_submit:
                // Submission is refused with a toast until the box is checked, and no request is
                // sent in that case.
                if (agreeCheckBox.isChecked()) {
                    NClickStats.getInstance().send("set.termssubmit");
                    requestAddMember();
                } else {
                    Toast.makeText(this, getString(R.string.check_box), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always counts as refusal: the screen closes with RESULT_CANCELED and no add-member
        // request is sent.
        closeWithResult(false);
    }
}
