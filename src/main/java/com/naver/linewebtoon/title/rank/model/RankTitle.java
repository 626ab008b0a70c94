/*
 * Stores one ranking entry in an ORMLite table, keyed by its rank position and linked to a Title
 * row, while Jackson fills the title from the "webtoon" JSON property.
 */
package com.naver.linewebtoon.title.rank.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.naver.linewebtoon.title.model.Title;

/**
 * 랭크 정보
 */
@DatabaseTable
public class RankTitle {
    public static final String COLUMN_PLACE = "place";
    private static final String TITLE_NO_FIELD_NAME = "titleNo";

    /**
     * The place value is the id column, so each rank position identifies at most one row.
     */
    @DatabaseField(id = true, columnName = COLUMN_PLACE)
    private int place;

    /**
     * As a foreign field, only the Title's id is kept in the titleNo column, and the auto refresh
     * loads the full Title whenever a RankTitle is read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, index = true, columnName = TITLE_NO_FIELD_NAME)
    @JsonProperty("webtoon")
    private Title title;

    public int getPlace() {
        return place;
    }

    public void setPlace(int place) {
        this.place = place;
    }

    public Title getTitle() {
        return title;
    }

    public void setTitle(Title title) {
        this.title = title;
    }
}
