/*
 * Holds the app's settings as a process-wide singleton and caches them in fields. The values come
 * from two SharedPreferences files: the app-private "preferences_app" and the default preferences.
 * init must be called before getInstance. Construction gets the fallback language, loads every
 * value, then runs a one-time migration. Getters return only the cached fields, and each setter
 * updates its field and commits synchronously to the file that key lives in.
 */
package com.naver.linewebtoon.common.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.locale.ContentLanguageProvider;
import com.naver.linewebtoon.common.util.Preconditions;

import java.util.Arrays;
import java.util.List;

public class AppPreferences {

	/**
	 * Set only by init; calling init again replaces it with a freshly loaded instance.
	 */
	private static AppPreferences instance;

	/**
	 * appPrefs holds login, visit, push, image server, genre and version keys. defaultPrefs holds
	 * alarms, language, terms, background music, last challenge genre and the language-chosen
	 * flag.
	 */
	private SharedPreferences appPrefs;
	private SharedPreferences defaultPrefs;
	/**
	 * Null when the stored code matches no ContentLanguage, unless the Chinese-region override
	 * replaces it.
	 */
	private ContentLanguage contentLanguage;
	/**
	 * Fallback language code, written to preferences when no language has been stored yet.
	 */
	private String defaultContentLanguage;
	private String imageServer;
	/**
	 * A fixed-size list backed by the split array, so add or remove calls on it throw.
	 */
	private List<String> genreSequence;
	private String loginType;
	private String loginUser;
	private String neoid;
	private String recentNeoid;
	private String nickname;
	private boolean shareLikeTo;
	private int lastViewedGenreNumber;
	private boolean visitHome;
	private boolean visitViewer;
	private boolean visitIntro;
	private boolean visitEpisodeList;
	private String npushId;
	private int npushType;
	private boolean npushRegister;

	private boolean newTitleAlarm;
	private boolean myAlarm;
	private boolean eventAlarm;
	private boolean disableHansNoti;
	private boolean autoBgmPlay;
	private boolean agreedToTerms;
	private String lastChallengeGenre;

	public static void init(Context context) {
		instance = new AppPreferences(context);
	}

	/**
	 * The fallback language must be set before loadPreferences, because updateContentLanguage
	 * stores it when no language is saved.
	 */
	private AppPreferences(Context context) {
		ContentLanguageProvider provider = new ContentLanguageProvider(context);
		defaultContentLanguage = provider.getDefaultContentLanguage();

		loadPreferences(context);
		upgradeIfNeeded();
	}

	/**
	 * Calling this again re-reads every value. Through updateContentLanguage it also resets the
	 * last viewed genre, so the value read below is always 0 after a load.
	 */
	public void loadPreferences(Context context) {
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		appPrefs = context.getSharedPreferences("preferences_app", Context.MODE_PRIVATE);

		// Must follow the assignment of both preference files, since it reads defaultPrefs and
		// then writes appPrefs.
		updateContentLanguage();

		imageServer = appPrefs.getString("image_server", context.getString(R.string.default_image_server));
		// Split on commas: "a,b,c" gives [a, b, c], and a stored empty string gives a list with
		// one empty element.
		genreSequence = Arrays.asList(appPrefs.getString("genre_sequence", context.getString(R.string.genre_defalut_sequence)).split(","));

		// Unlike the other string values, login_type defaults to null rather than "".
		loginType = appPrefs.getString("login_type", null);
		loginUser = appPrefs.getString("login_user", "");
		neoid = appPrefs.getString("neoid", "");
		recentNeoid = appPrefs.getString("recent_neoid", "");
		nickname = appPrefs.getString("nickname", "");
		shareLikeTo = appPrefs.getBoolean("share_like_to", false);
		lastViewedGenreNumber = appPrefs.getInt("last_viewed_genre_number", 0);

		visitHome = appPrefs.getBoolean("visit_home", false);
		visitViewer = appPrefs.getBoolean("visit_viewer", false);
		visitIntro = appPrefs.getBoolean("visit_intro", false);
		visitEpisodeList = appPrefs.getBoolean("visit_episodelist", false);

		npushId = appPrefs.getString("npush_id", "");

		npushType = appPrefs.getInt("npush_type", 0);
		npushRegister = appPrefs.getBoolean("npush_register", false);

		// The alarm and background-music flags default to true when absent; terms agreement
		// defaults to false.
		newTitleAlarm = defaultPrefs.getBoolean("new_title_alarm", true);
		myAlarm = defaultPrefs.getBoolean("my_alarm", true);
		eventAlarm = defaultPrefs.getBoolean("event_alarm", true);
		autoBgmPlay = defaultPrefs.getBoolean("auto_bgm_play", true);
		agreedToTerms = defaultPrefs.getBoolean("agreement_of_terms_of_use", false);
		disableHansNoti = defaultPrefs.getBoolean("disableHansNoti", false);

		lastChallengeGenre = defaultPrefs.getString("last_challenge_genre", "ALL");
	}

	/**
	 * A missing version key reads as 0, so a fresh install or pre-migration data clears the push
	 * registration fields once. It then stores version 1, and later launches skip the block.
	 */
	private void upgradeIfNeeded() {
		// 기존 Push 등록관련 초기화
		int lastVersion = appPrefs.getInt("version", 0);
		if(lastVersion < 1) {
			setNpushRegister(false);
			setNpushId("");
			setNpushType(0);
			appPrefs.edit().putInt("version", 1).commit();
		}
	}

	public static AppPreferences getInstance() {
		// Fails through Preconditions when init has not been called.
		Preconditions.checkNotNull(instance, "PreferenceManager Instance");

		return instance;
	}

	public ContentLanguage getContentLanguage() {
		return contentLanguage;
	}

	public String getImageServer() {
		return imageServer;
	}

	/**
	 * The four login values go into one commit. recent_neoid is only replaced when neoid is
	 * non-null, so a call with null keeps the previous one. Share-like is always reset to false,
	 * and terms agreement is written to defaultPrefs.
	 */
	public void saveLogin(String loginType, String loginUser, String neoid, String nickname, boolean agreedToTerms) {
		appPrefs.edit().putString("login_type", loginType)
			.putString("login_user", loginUser)
			.putString("neoid", neoid)
			.putString("nickname", nickname).commit();

		if (neoid != null) {
			appPrefs.edit().putString("recent_neoid", neoid).commit();
			recentNeoid = neoid;
		}

		setShareLikeTo(false);

		this.loginType = loginType;
		this.loginUser = loginUser;
		this.neoid = neoid;
		this.nickname = nickname;
		setAgreedToTerms(agreedToTerms);
	}

	public int getLastViewedGenreNumber() {
		return lastViewedGenreNumber;
	}

	public void setLastViewedGenreNumber(int genreNumber) {
		lastViewedGenreNumber = genreNumber;
		appPrefs.edit().putInt("last_viewed_genre_number", genreNumber).commit();
	}

	public String getLoginType() {
		return loginType;
	}

	public String getRecentNeoid() {
		return recentNeoid;
	}

	public String getNickname() {
		return nickname;
	}

	public boolean isShareLikeTo() {
		return shareLikeTo;
	}

	public void setShareLikeTo(boolean shareLikeTo) {
		this.shareLikeTo = shareLikeTo;
		appPrefs.edit().putBoolean("share_like_to", shareLikeTo).commit();
	}

	/**
	 * A stored code takes priority. With none stored, the fallback is written so later calls find
	 * it. The Chinese-region override then applies in memory only and is never saved. Finally the
	 * last viewed genre is reset to 0 in both the field and appPrefs.
	 */
	public void updateContentLanguage() {
		Logger.debug("update content language");

		if (defaultPrefs.contains("contentLanguage")) {
			contentLanguage = ContentLanguage.fromCode(defaultPrefs.getString("contentLanguage", defaultContentLanguage));
		} else {
			defaultPrefs.edit().putString("contentLanguage", defaultContentLanguage).commit();
			contentLanguage = ContentLanguage.fromCode(defaultContentLanguage);
		}

		contentLanguage = resolveLanguage(contentLanguage);

		setLastViewedGenreNumber(0);
	}

	/**
	 * Unlike updateContentLanguage, this applies no Chinese-region override and does not reset the
	 * genre. An unknown code leaves contentLanguage null.
	 */
	public void setContentLanguage(String contentLanguageCode) {
		defaultPrefs.edit().putString("contentLanguage", contentLanguageCode).commit();
		contentLanguage = ContentLanguage.fromCode(contentLanguageCode);
	}

	private ContentLanguage resolveLanguage(ContentLanguage language) {
		// The region is checked again on every call, so the result follows the current network or
		// locale.
		return ContentLanguage.isChineseRegion() ? ContentLanguage.ZH_HANS : language;
	}

	public boolean isVisitHome() {
		return visitHome;
	}

	public void setVisitHome(boolean visitHome) {
		this.visitHome = visitHome;
		appPrefs.edit().putBoolean("visit_home", visitHome).commit();
	}

	public boolean isVisitViewer() {
		return visitViewer;
	}

	public boolean isVisitEpisodeList() {
		return visitEpisodeList;
	}

	public void setVisitEpisodeList(boolean visitEpisodeList) {
		this.visitEpisodeList = visitEpisodeList;
		appPrefs.edit().putBoolean("visit_episodelist", visitEpisodeList).commit();
	}

	public void setVisitViewer(boolean visitViewer) {
		this.visitViewer = visitViewer;
		appPrefs.edit().putBoolean("visit_viewer", visitViewer).commit();
	}

	public boolean isVisitIntro() {
		return visitIntro;
	}

	public void setVisitIntro(boolean visitIntro) {
		this.visitIntro = visitIntro;
		appPrefs.edit().putBoolean("visit_intro", visitIntro).commit();
	}

	public void setImageServer(String imageServer) {
		this.imageServer = imageServer;
		appPrefs.edit().putString("image_server", imageServer).commit();
	}

	public String getNpushId() {
		return npushId;
	}

	public void setNpushId(String npushId) {
		this.npushId = npushId;
		appPrefs.edit().putString("npush_id", npushId).commit();
	}

	public int getNpushType() {
		return npushType;
	}

	public void setNpushType(int npushType) {
		this.npushType = npushType;
		appPrefs.edit().putInt("npush_type", npushType).commit();
	}

	public boolean isNpushRegister() {
		return npushRegister;
	}

	public void setNpushRegister(boolean npushRegister) {
		this.npushRegister = npushRegister;
		appPrefs.edit().putBoolean("npush_register", npushRegister).commit();
	}

	public boolean isNewTitleAlarm() {
		return newTitleAlarm;
	}

	public boolean isMyAlarm() {
		return myAlarm;
	}

	public boolean isEventAlarm() {
		return eventAlarm;
	}

	public void setDisableHansNoti(boolean disableHansNoti) {
		this.disableHansNoti = disableHansNoti;
		defaultPrefs.edit().putBoolean("disableHansNoti", disableHansNoti).commit();
	}

	public boolean isDisableHansNoti() {
		return disableHansNoti;
	}

	public boolean isAutoBgmPlay() {
		return autoBgmPlay;
	}

	public void setAutoBgmPlay(boolean autoBgmPlay) {
		this.autoBgmPlay = autoBgmPlay;
		defaultPrefs.edit().putBoolean("auto_bgm_play", autoBgmPlay).commit();
	}

	public boolean isAgreedToTerms() {
		return agreedToTerms;
	}

	public void setAgreedToTerms(boolean agreed) {
		defaultPrefs.edit().putBoolean("agreement_of_terms_of_use", agreed).commit();
		agreedToTerms = agreed;
	}

	public String getLastChallengeGenre() {
		return lastChallengeGenre;
	}

	public void setLastChallengeGenre(String lastChallengeGenre) {
		this.lastChallengeGenre = lastChallengeGenre;
		defaultPrefs.edit().putString("last_challenge_genre", lastChallengeGenre).commit();
	}

	/**
	 * 사용자가 언어를 선택 했는지 확인
     */
	public boolean hasChosenLanguage() {
		// Read from preferences on each call rather than cached in a field.
		return defaultPrefs.getBoolean("choose_lang", false);
	}

	public void markLanguageChosen() {
		defaultPrefs.edit().putBoolean("choose_lang", true).commit();
	}
}
