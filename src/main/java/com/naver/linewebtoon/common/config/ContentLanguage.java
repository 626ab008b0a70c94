/*
 * Lists the content languages, each with a code, a display-name resource, an availability flag and
 * an icon. The static helpers find a language by code and return names or codes in declaration
 * order. They also decide whether the device counts as in China, which AppPreferences uses to
 * force simplified Chinese.
 */
package com.naver.linewebtoon.common.config;

import android.content.Context;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.remote.NetworkStatus;
import com.naver.linewebtoon.common.util.StringUtils;

import java.util.Locale;

public enum ContentLanguage {

	/**
	 * EN and ZH_HANT are marked available; ZH_HANS and TH are not.
	 */
	EN("en", R.string.content_lang_en, true, R.drawable.ic_content_lang_en_us),
	ZH_HANS("zh-hans", R.string.content_lang_zh_hans, false, R.drawable.ic_content_lang_zh_cn),
	ZH_HANT("zh-hant", R.string.content_lang_zh_hant, true, R.drawable.ic_content_lang_zh_tw),
	TH("th", R.string.content_lang_th, false, R.drawable.ic_content_lang_th);
	
	private final String code;
	private final int nameResId;
	private final boolean available;
	private final int iconResId;

	ContentLanguage(String code, int nameResId, boolean available, int iconResId) {
		this.code = code;
		this.nameResId = nameResId;
		this.available = available;
		this.iconResId = iconResId;
	}

	/**
	 * Exact, case-sensitive linear search; a null or unknown code returns null, so callers must
	 * handle null.
	 */
	public static ContentLanguage fromCode(String code) {
		for (ContentLanguage language : values()) {
			if (language.code.equals(code)) {
				return language;
			}
		}
		return null;
	}

	public String getCode() {
		return code;
	}

	public boolean isAvailable() {
		return available;
	}

	/**
	 * getNames and getCodes both follow values() order, so their arrays line up by index: index 1
	 * is "zh-hans" and its name.
	 */
	public static String[] getNames(Context context) {
		ContentLanguage[] languages = values();
		String[] names = new String[languages.length];
		for(int i=0; i<languages.length; i++) {
			names[i] = context.getString(languages[i].nameResId);
		}

		return names;
	}

	public static String[] getCodes() {
		ContentLanguage[] languages = values();
		String[] codes = new String[languages.length];
		for(int i=0; i<languages.length; i++) {
			codes[i] = languages[i].code;
		}

		return codes;
	}

	public static boolean isChineseRegion() {
		String regionCode = NetworkStatus.getInstance().getMcc();
		// MCC "460" counts as China. The locale country CN decides only when the MCC is empty, so
		// another MCC such as "466" gives false even under a CN locale.
		return "460".equals(regionCode) || (StringUtils.isEmpty(regionCode) && "CN".equals(Locale.getDefault().getCountry()));
	}

	public int getNameResId() {
		return nameResId;
	}

	public int getIconResId() {
		return iconResId;
	}
}
