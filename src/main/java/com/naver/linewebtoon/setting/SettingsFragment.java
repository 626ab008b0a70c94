/*
 * Builds the settings screen from the settings XML, trims it for the Chinese region, and wires
 * listeners once the activity has been created. The three push-alarm checkboxes are first filled
 * from the server. Each later toggle is sent to the server, and when the server answers true, push
 * registration is brought in line with whether any alarm is still on. On every resume the login
 * row is rebuilt from the login token state, and the notice row's icon is set from the unread
 * notice count. Clicks on the notice, app-version and help rows open their screens and log the
 * action.
 */
package com.naver.linewebtoon.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.auth.LoginAccountActivity;
import com.naver.linewebtoon.auth.LoginActivity;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.config.ContentLanguage;
import com.naver.linewebtoon.common.push.PushNotifier;
import com.naver.linewebtoon.common.remote.ApiRequest;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.common.volley.RequestManager;
import com.naver.linewebtoon.setting.model.AlarmInfoResult;
import com.nhn.android.neoid.NeoIdSdkManager;
import com.nhn.android.neoid.data.NeoIdTokenState;

import java.util.Locale;

import jp.quatenex.common.android.notice.NoticeClient;
import jp.quatenex.common.android.notice.NoticeResultListener;
import jp.quatenex.common.android.notice.NoticeSettings;
import jp.quatenex.common.android.notice.board.BoardParams;
import jp.quatenex.common.android.notice.board.NoticeBoardActivity;
import jp.quatenex.common.android.notice.board.model.NewCount;
import jp.quatenex.common.android.notice.resource.ResourceHelper;
import jp.quatenex.common.android.notice.result.NoticeResult;
import jp.quatenex.common.android.notice.util.LocaleUtil;

/**
 * Serves as change listener for the alarm checkboxes and as click listener for the version, notice
 * and help rows. The login row gets its own anonymous listener instead.
 */
public class SettingsFragment extends PreferenceFragment implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	private final String userInfoKey = "userInfo";
	private final String sharingAccountKey = "sharingAccount";

	private Preference userInfoPreference;
	private Preference sharingAccountPreference;
	/**
	 * Assigned in initPreferences and read by the server response listeners and by
	 * isAnyAlarmChecked, so those must not run before onActivityCreated.
	 */
	CheckBoxPreference newTitleAlarmPreference;
	CheckBoxPreference myAlarmPreference;
	CheckBoxPreference eventAlarmPreference;
	/**
	 * Null when onCreate removed the notice row for the Chinese region, which is why every use
	 * checks it first.
	 */
	Preference noticePreference;
	private Preference helpPagePreference;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the region trimming below, because findPreference only sees preferences
		// once the screen has been inflated.
		addPreferencesFromResource(R.xml.settings);

		// In the Chinese region the notice row is removed only when the stored flag says so. The
		// whole option category is removed in every case.
		if( ContentLanguage.isChineseRegion() ){
			
			// 설정값에 따라 공지 메뉴 숨김 처리
			if( AppPreferences.getInstance().isDisableHansNoti() ){
				PreferenceCategory category = (PreferenceCategory) getPreferenceScreen().findPreference("category_about");
				Preference menu = category.findPreference("lan_notice");
				category.removePreference(menu);
			}
			
			// 옵션 카테고리 숨김 처리
			PreferenceCategory category = (PreferenceCategory) getPreferenceScreen().findPreference("category_option"); 
			getPreferenceScreen().removePreference(category);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// super can return null. Otherwise the framework's list is restyled with no padding and no
		// dividers.
		if (v != null) {
			ListView lv = (ListView) v.findViewById(android.R.id.list);
			lv.setPadding(0, 0, 0, 0);
			lv.setDivider(null);
		}

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs after onCreate has inflated and trimmed the screen, so the lookups in
		// initPreferences see the final set of rows.
		initPreferences();
	}
	/**
	 * 셋팅페이지 초기화 */
	private void initPreferences() {
		userInfoPreference = findPreference(userInfoKey);
		sharingAccountPreference = findPreference(sharingAccountKey);

		// This row, the three alarm rows and help_page are used without null checks, so they must
		// exist in the XML. Only lan_notice is treated as optional.
		Preference preference = findPreference("lan_app_version");
		preference.setTitle(getString(R.string.preference_version,
				getAppVersionName()));
		preference.setOnPreferenceClickListener(this);

		noticePreference = findPreference("lan_notice");
		if (noticePreference != null) {
			noticePreference.setOnPreferenceClickListener(this);
		}

		newTitleAlarmPreference = (CheckBoxPreference) findPreference("new_title_alarm");
		newTitleAlarmPreference.setOnPreferenceChangeListener(this);

		myAlarmPreference = (CheckBoxPreference) findPreference("my_alarm");
		myAlarmPreference.setOnPreferenceChangeListener(this);

		eventAlarmPreference = (CheckBoxPreference) findPreference("event_alarm");
		eventAlarmPreference.setOnPreferenceChangeListener(this);
		
		helpPagePreference = findPreference("help_page");
		helpPagePreference.setOnPreferenceClickListener(this);

		loadAlarmInfo();
	}

	/**
	 * 등록된 Noti 내용 가져와서 설정 체크박스 표시 */
	private void loadAlarmInfo() {
		// The URL is built from the stored push id. Only a success listener is given, and a null
		// response leaves the checkboxes at their current values.
		ApiRequest<AlarmInfoResult> rsAlarm = new ApiRequest<AlarmInfoResult>(ApiUrls.getUrl(R.id.api_get_alarm_info,
				AppPreferences.getInstance().getNpushId()), AlarmInfoResult.class,
				new Response.Listener<AlarmInfoResult>() {
					@Override
					public void onResponse(AlarmInfoResult response) {
						if (response != null) {
							AlarmInfoResult.AlarmInfo alarmInfo = response.getAlarmInfo();
							// setChecked does not call the change listener, so filling in the
							// server state here does not send update requests back.
							newTitleAlarmPreference.setChecked(alarmInfo.isNewTitleAlarm());
							myAlarmPreference.setChecked(alarmInfo.isMyAlarm());
							eventAlarmPreference.setChecked(alarmInfo.isEventAlarm());
						}
					}
				});
		RequestManager.getInstance().add(rsAlarm);
	}

	/**
	 * Falls back to an empty string if the package manager cannot find this app's own package.
	 */
	public String getAppVersionName() {
		Context context = getActivity();
		String versionName;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "";
			e.printStackTrace();
		}
		return versionName;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so the login row and notice icon update after the user returns
		// from login or the notice board.
		refreshNotice();
		// send screen name
		com.nhncorp.ace.AceTracker.getInstance().trackScreen("Settings");
	}

	private void refreshNotice() {
		updateLoginPreference();

		NoticeClient.requestNewCount("notice", new NoticeResultListener<NewCount>() {
			@Override
			public void onResult(boolean result, NoticeResult<NewCount> response) {
				// The callback can arrive for a screen where the notice row was removed. In that
				// case nothing is updated.
				if (noticePreference == null) {
					return;
				}

				if (result) {
					// A nonzero count shows the new-notice icon and zero shows a transparent one.
					// A failed request leaves the icon unchanged.
					noticePreference.setIcon(response.getData().getCount() != 0 ? R.drawable.new_notice
							: R.drawable.transparent);
				}
			}
		});
	}

	private void updateLoginPreference() {
		// Only a token state of OK counts as logged in. The click listener is replaced on each
		// refresh so it always matches the current state.
		boolean isLogin = NeoIdSdkManager.getTokenState() == NeoIdTokenState.OK;
		if (isLogin) {
			userInfoPreference.setTitle(AppPreferences.getInstance().getNickname());
			userInfoPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					Intent intent = new Intent(getActivity(), LoginAccountActivity.class);
					startActivity(intent);
					return true;
				}
			});
		} else {
			userInfoPreference.setTitle(R.string.preference_login);
			userInfoPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
					NClickStats.getInstance().send("set.login");
					return true;
				}
			});
		}
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String key = preference.getKey();

		// Always returns true, so the framework stores the new checkbox value at once, whatever
		// the server later answers.
		if (TextUtils.equals(key, "new_title_alarm") || TextUtils.equals(key, "my_alarm")
				|| TextUtils.equals(key, "event_alarm")) {

			updateAlarmSetting((CheckBoxPreference) preference, key, (Boolean) newValue);
		}
		return true;
	}

	private void updateAlarmSetting(final CheckBoxPreference preference, final String key,
			final Boolean checked) {
		// Stays 0 for any other key, which skips both the request and the log.
		int idAlarmInfo = 0;
		String logCode = "";

		if (TextUtils.equals(key, "my_alarm")) {
			idAlarmInfo = R.id.api_set_my_alarm_info;
			logCode = "set.up";
		} else if (TextUtils.equals(key, "new_title_alarm")) {
			idAlarmInfo = R.id.api_set_new_title_alarm_info;
			logCode = "set.new";
		} else if (TextUtils.equals(key, "event_alarm")) {
			idAlarmInfo = R.id.api_set_event_alarm_info;
			logCode = "set.evt";
		}

		if (idAlarmInfo != 0) {
			// 체크 상태에 따라 on/off 로그 코드 구성
			logCode = checked == true ? logCode + "on" : logCode + "off";
			// The answer may come after the user has left the screen, when the fragment has no
			// activity, so push registration uses the application's context.
			final Context context = getActivity().getApplicationContext();

			// The URL carries the alarm type, the push id and the new checked value.
			ApiRequest<Boolean> rsSetAlarm = new ApiRequest<Boolean>(ApiUrls.getUrl(idAlarmInfo,
					AppPreferences.getInstance().getNpushId(), checked), Boolean.class,
					new Response.Listener<Boolean>() {
						@Override
						public void onResponse(Boolean response) {
							if (response != null && response == true) {
								// isAnyAlarmChecked below reads all three checkboxes, including
								// the one just set.
								preference.setChecked(checked);

								// The first alarm switched on registers push only if it is not
								// registered yet. When all three are off, push is unregistered;
								// for example, turning off my_alarm while it was the only one on
								// unregisters.
								if (isAnyAlarmChecked()) {
									// register push if not registered yet
									if (!AppPreferences.getInstance().isNpushRegister()) {
										PushNotifier.register(context,
												context.getString(R.string.nni_app_id),
												context.getString(R.string.gcm_app_number));
									}
								} else {
									// unregister if no alarm is checked
									PushNotifier.unregister(context, AppPreferences
											.getInstance().getNpushType());
								}
							}
						}
					});
			RequestManager.getInstance().add(rsSetAlarm);

			// log code
			NClickStats.getInstance().send(logCode);
		}
	}

	final boolean isAnyAlarmChecked() {
		return newTitleAlarmPreference.isChecked() || myAlarmPreference.isChecked()
				|| eventAlarmPreference.isChecked();
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {

		// The notice language, country and board are reset only when the device locale's language
		// differs from the stored notice language.
		if (TextUtils.equals(preference.getKey(), "lan_notice")) {
			// 현재 로케일로 공지 언어 설정 갱신
			if (!LocaleUtil.getLanguage(Locale.getDefault()).equals(NoticeSettings.getLanguage())) {
				Locale locale = Locale.getDefault();
				NoticeSettings.setLanguage(LocaleUtil.getLanguage(locale));
				NoticeSettings.setBoardLanguage(LocaleUtil.getLanguage(locale));
				NoticeSettings.setCountry(LocaleUtil.getCountry(locale));
			
				// 공지 게시판 제목 설정
				BoardParams board = new BoardParams();
		        board.boardId = "notice" ;
		        board.title = ResourceHelper.getString("board_title_notice");
				
		        NoticeSettings.setBoard(board);
			}
			
			// The board activity is set and the board is shown on every click, whether or not the
			// language changed.
			NoticeSettings.setBoardActivity(NoticeBoardActivity.class);
			NoticeClient.showBoard("notice");

			NClickStats.getInstance().send("set.notice");
			com.nhncorp.ace.AceTracker.getInstance().trackScreen("Notice");

		} else if (TextUtils.equals(preference.getKey(), "lan_app_version")) {
			Intent intent = new Intent(getActivity(), AppVersionActivity.class);
			intent.putExtra("versionName", getAppVersionName());
			startActivity(intent);

			NClickStats.getInstance().send("set.appver");
		} else if (TextUtils.equals(preference.getKey(), "help_page")) {
			Intent intent = new Intent(getActivity(), SettingWebViewActivity.class);
			// Passes the constant name "HELP", which SettingMenuItem.findByName resolves back to
			// its entry.
			intent.putExtra("label", SettingMenuItem.HELP.name());
			// The help URL is formatted with the current content language code.
			intent.putExtra(
					"url",
					getString(R.string.setting_help_url, 
							AppPreferences.getInstance().getContentLanguage().getCode()));
			startActivity(intent);

		}
		// Returning false leaves the click unconsumed, so the Preference's own default click
		// handling still runs after these branches.
		return false;
	}
}
