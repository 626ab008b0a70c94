/*
 * Parses a push payload from a JSON string into the PushInfo fields. title and content are
 * required, and the other keys are optional with empty or zero defaults. A missing weekday is
 * replaced by the name of today's weekday.
 */
package com.naver.linewebtoon.common.push;

import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.type.Weekday;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPushInfo implements PushInfo{
	
	private String title;
	private PushType type;
	private String content;
	private String neoId;
	private String weekday;
	private String pushType;
	private int titleNo;
	
	public JsonPushInfo(String json){
		try{
			JSONObject job = new JSONObject(json);
			// getString throws when title or content is absent. Fields are assigned in order, so
			// every field after the failing one keeps its default of null or 0.
			this.title = job.getString("title");
			this.content = job.getString("content");
			this.weekday = job.optString("weekday");
			// optString returns "" when the key is missing
			if (this.weekday == null || this.weekday.length() == 0) {
				this.weekday = Weekday.fromCalendarDay(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)).name();
			}
			this.neoId = job.optString("neoId");
			this.pushType = job.optString("pushType");
			// A missing pushType arrives as "", which valueOf rejects, so it becomes UNSUPPORT.
			this.type = PushType.parse(pushType);
			this.titleNo = job.optInt("titleNo");
		}catch(JSONException e){
			// Parse failures are only logged. The object is still constructed with whatever fields
			// were set before the failure.
			Logger.error(e);
		}
	}
	
	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
	
	public PushType getType(){
		return this.type;
	}
	
	public String getNeoId(){
		return this.neoId;
	}

	@Override
	public String getWeekday() {
		return weekday;
	}

	@Override
	public int getTitleNo() {
		return titleNo;
	}

	@Override
	public String getPushType() {
		return pushType;
	}
}
