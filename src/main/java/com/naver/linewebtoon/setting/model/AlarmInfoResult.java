package com.naver.linewebtoon.setting.model;

/**
 * Answer of the alarm info call, {"alarmInfo":{..}}: three on/off flags for alarm settings: new titles, my page and events. Each flag stays
 * false until set.
 */
public class AlarmInfoResult {

	private AlarmInfo alarmInfo;

	public AlarmInfo getAlarmInfo() {
		return alarmInfo;
	}

	public void setAlarmInfo(AlarmInfo alarmInfo) {
		this.alarmInfo = alarmInfo;
	}

	public static class AlarmInfo {

		// 신규작품알림
		private boolean newTitleAlarm;

		// 마이페이지알림
		private boolean myAlarm;

		// 이벤트알림
		private boolean eventAlarm;

		public boolean isNewTitleAlarm() {
			return newTitleAlarm;
		}

		public void setNewTitleAlarm(boolean newTitleAlarm) {
			this.newTitleAlarm = newTitleAlarm;
		}

		public boolean isMyAlarm() {
			return myAlarm;
		}

		public void setMyAlarm(boolean myAlarm) {
			this.myAlarm = myAlarm;
		}

		public boolean isEventAlarm() {
			return eventAlarm;
		}

		public void setEventAlarm(boolean eventAlarm) {
			this.eventAlarm = eventAlarm;
		}
	}
}
