/*
 * Turns a JSON response body into a NeoIdApiResponse. The top-level object is flattened to string
 * pairs, and rtn_msg and rtn_cd become the message and the error code. The object held in rtn_data
 * is flattened into the data map.
 */
package com.nhn.android.neoid.data;

import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.neoid.connection.ResponseData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NeoIdContentParser {
	
	/**
	 * Throws JSONException when the body or rtn_data is not a JSON object. Building the returned
	 * response also clears or saves the stored token.
	 */
	public NeoIdApiResponse parse(NeoIdApiType apiType, ResponseData response) throws JSONException {
		
		JSONObject contentJson = new JSONObject(response.content);
		if (NeoIdDefine.DEBUG) {
			Log.d("NeoIdSDK|NeoIdContentParser", "len :" + contentJson.length());
			Log.d("NeoIdSDK|NeoIdContentParser", "str :" + contentJson.toString());
		}
		Iterator<String> iter = contentJson.keys();
		Map<String, String> result = new HashMap<String, String>();
		while(iter.hasNext()) {
			String key = iter.next();
			// getString turns nested objects and numbers into their JSON text, so rtn_data arrives
			// here as a string: {"rtn_data":{"token":"x"}} stores the text {"token":"x"} under
			// rtn_data.
			String value = contentJson.getString(key);
			result.put(key, value);
			if(NeoIdDefine.DEBUG) Log.d("NeoIdSDK|NeoIdContentParser", "key:" + key + ",value:" + value);
		}

		String msg = "";
		String errcd = "";
		Map<String, String> dataResult = new HashMap<String, String>();
		String dataObj = "";
		try{

			msg = result.get("rtn_msg");
			errcd = result.get("rtn_cd");
			dataObj = result.get("rtn_data");
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		// rtn_data holds a nested JSON object whose entries become the response map
		if (!TextUtils.isEmpty(dataObj)) {
			// Only this one level is flattened; any deeper object stays as its JSON text value.
			JSONObject datas = new JSONObject(dataObj);
			if (NeoIdDefine.DEBUG) {
				Log.d("NeoIdSDK|NeoIdContentParser", "len :" + datas.length());
				Log.d("NeoIdSDK|NeoIdContentParser", "str :" + datas.toString());
			}
			Iterator<String> iterData = datas.keys();
			while(iterData.hasNext()) {
				
				String key = iterData.next();
				String value = datas.getString(key);
				dataResult.put(key, value);

				if(NeoIdDefine.DEBUG) Log.d("NeoIdSDK|NeoIdContentParser", "key:" + key + ",value:" + value);
				
			}	
		}
		
		return new NeoIdApiResponse(apiType, response.url, response.content, msg, errcd, dataResult);

	}

}
