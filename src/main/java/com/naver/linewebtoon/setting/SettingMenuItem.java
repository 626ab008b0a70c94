/*
 * Enumerates the settings menu entries, each pairing a title string resource with two analytics
 * log codes and a fixed display label. findByName maps a stored constant name back to its entry.
 */
package com.naver.linewebtoon.setting;

import com.navee.linewebtoon.R;

public enum SettingMenuItem{
    HELP(R.string.preference_help, "set.help", "set.hpback", "Help"), 
    TERMS(R.string.preference_terms_of_use, "set.tos", "set.tosback", "Terms of Use"), 
    LICENSE(R.string.preference_opensource, "set.opensource", "set.openback", "Open Source License");

    private int titleResId;
    private String logCode;
    private String backLogCode;
    private String label;

    private SettingMenuItem(int titleResId, String logCode, String backLogCode, String label) {
        this.titleResId = titleResId;
        this.logCode = logCode;
        this.backLogCode = backLogCode;
        this.label = label;
    }

    /**
     * Scans values() comparing name() exactly, so the match is case-sensitive. An unknown or null
     * name returns null rather than throwing the way valueOf would.
     */
    public static SettingMenuItem findByName(String name) {
        for (SettingMenuItem item : values()) {
            if (item.name().equals(name)) {
                return item;
            }
        }
        return null;
    }
    
    public int getTitleResId() {
        return titleResId;
    }

    public String getLogCode() {
        return logCode;
    }

    public String getBackLogCode() {
        return backLogCode;
    }

    public String getLabel() {
        return label;
    }
}
