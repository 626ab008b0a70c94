/*
 * Builds a token request from every serializable extra of the launching intent and runs it as an
 * NeoIdGetTokenTask. The handler then takes one of two paths. If the response error code is the
 * parsing-failure code, it opens the in-app browser with the response URL and content. Otherwise
 * it closes the activity and passes the response to the SDK dispatcher. The browser reports back
 * through onActivityResult under request code 100, and that path passes the returned URL to the
 * finish-URL call.
 */
package com.nhn.android.neoid.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nhn.android.neoid.NeoIdHandler;
import com.nhn.android.neoid.NeoIdSdkManager;
import com.nhn.android.neoid.data.NeoIdApiRequestData;
import com.nhn.android.neoid.data.NeoIdApiResponse;
import com.nhn.android.neoid.data.NeoIdErrorCode;

import java.util.ArrayList;
import java.util.List;

public class NeoIdTokenLoginActivity extends Activity {

	/**
	 * Set to this activity in onCreate; the handler casts it back to Activity to launch the
	 * browser, so it must be assigned before the task can respond.
	 */
	Context context;

	private NeoIdHandler handler = new NeoIdHandler() {
		@Override
		public void onResponse(NeoIdApiResponse neoIdApiResponse) {
			if (neoIdApiResponse != null && NeoIdErrorCode.CLIENT_ERROR_PARSING_FAIL.equals(neoIdApiResponse.getErrorCode())) {
				startInAppBrowser((Activity) context, neoIdApiResponse.getUrl(), neoIdApiResponse.getContent());
			} else {
				finish();
				NeoIdSdkManager.dispatchResponse(neoIdApiResponse, null);
			}
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		Bundle extras = getIntent().getExtras();
		List<NeoIdApiRequestData> requestList = new ArrayList<NeoIdApiRequestData>();
		
		// Every extra must hold a NeoIdApiRequestData, because each value is cast without checking
		// its key.
		for(String key : extras.keySet()) {
			requestList.add((NeoIdApiRequestData) getIntent().getSerializableExtra(key));
		}
		
		NeoIdSdkManager.NeoIdGetTokenTask tokenTask = new NeoIdSdkManager.NeoIdGetTokenTask();
		tokenTask.setup(this, requestList, handler);
		tokenTask.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Stays empty when the browser returns no intent, and that empty URL is still passed to
		// callFinishUrl.
		String url = "";
		if (100 == requestCode) {
			if(data != null){
				url = data.getStringExtra("url");
			}
			NeoIdSdkManager.callFinishUrl(context, url, null);
		}
		// Runs for any request code, so this activity closes after whatever result it receives.
		finish();
	}

	static void startInAppBrowser(Activity activity, String url, String content) {
		Intent intent = new Intent(activity, NeoIdInAppBrowserActivity.class);
		intent.putExtra("from_token_login", true);
		intent.putExtra("url", url);
		intent.putExtra("content", content);
		activity.startActivityForResult(intent, 100);
	}
}
