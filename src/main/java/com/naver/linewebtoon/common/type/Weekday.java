/*
 * Maps weekdays to java.util.Calendar day numbers (Sunday 1 through Saturday 7) and short codes,
 * plus TERMINATION with day -1, whose display name is COMPLETED. loadDisplayNames must run before
 * getDisplayName returns non-null. The name helpers use the Calendar number as an index into
 * DateFormatSymbols arrays.
 */
package com.naver.linewebtoon.common.type;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.naver.linewebtoon.common.debug.log.Logger;

/**
 * {@link Calendar}의 day값과 매핑
 */
public enum Weekday {
    MONDAY(2, "mon"), TUESDAY(3, "tue"), WEDNESDAY(4, "wed"), THURSDAY(5, "thu"), FRIDAY(6, "fri"), SATURDAY(7, "sat"),
    SUNDAY(1, "sun"),
    TERMINATION(-1, "term");

    private final int calendarDay;
    /**
     * Not final: loadDisplayNames sets it on the shared constant, so a later call with another
     * locale replaces it for every user.
     */
    private String displayName;
    private String code;

    private Weekday(int calendarDay, String code) {
        this.calendarDay = calendarDay;
        this.code = code;
    }

    public int getCalendarDay() {
        return calendarDay;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Linear search over all constants; returns null for any number without a match, such as 0 or
     * 8.
     */
    public static Weekday fromCalendarDay(int calendarDay) {
        for (Weekday weekday : values()) {
            if (weekday.getCalendarDay() == calendarDay) {
                return weekday;
            }
        }
        return null;
    }

    /**
     * 현재 locale에 맞춰서 요일 이름들을 불러온다.
     */
    public static void loadDisplayNames(String locale) {
        final DateFormatSymbols dateFormatSymbols = DateFormatSymbols.getInstance(new Locale(locale));
        final String[] weekdays = dateFormatSymbols.getShortWeekdays();
        for (Weekday weekday : Weekday.values()) {
            if (weekday == TERMINATION) {
                weekday.setDisplayName("COMPLETED");
            } else {
                // getShortWeekdays is indexed by Calendar day numbers with an empty slot at 0, so
                // MONDAY reads index 2.
                weekday.setDisplayName(weekdays[weekday.getCalendarDay()]);
            }
        }
    }

    public static List<String> getLocalizedShortNames(String locale, String[] codes) {
        final DateFormatSymbols dateFormatSymbols = DateFormatSymbols.getInstance(new Locale(locale));
        final String[] weekdays = dateFormatSymbols.getShortWeekdays();
        return mapNames(codes, weekdays);
    }

    public static List<String> getLocalizedNames(String locale, String[] codes) {
        final DateFormatSymbols dateFormatSymbols = DateFormatSymbols.getInstance(new Locale(locale));
        final String[] weekdays = dateFormatSymbols.getWeekdays();
        return mapNames(codes, weekdays);
    }

    private static List<String> mapNames(String[] codes, String[] names) {
        List<String> shortNames = new ArrayList<String>();
        for (String code : codes) {
            try {
                // valueOf takes constant names like MONDAY, not the lowercase codes. An unknown
                // name throws, and TERMINATION's -1 index throws too; either entry is logged and
                // skipped, so the list can be shorter than codes.
                final int calendarDay = Weekday.valueOf(code).getCalendarDay();
                shortNames.add(names[calendarDay]);
            } catch (Exception e) {
                /* invalid argument... do not care */
                Logger.warn(e);
            }
        }
        return shortNames;
    }

    public String getCode() {
        return code;
    }
}
