/*
 * ORMLite entity that links a Title to one weekday, so a title published on several days has
 * several rows, each with its own generated id.
 */
package com.naver.linewebtoon.title.daily.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.naver.linewebtoon.title.model.Title;

/**
 * One row per title and weekday it is published on; day holds a Weekday name.
 */
@DatabaseTable
public class DayTitle {
    public static final String COLUMN_DAY = "day";

    @DatabaseField(generatedId = true)
    private int id;

    /**
     * Indexed, so queries that filter on COLUMN_DAY do not scan the whole table.
     */
    @DatabaseField(columnName = COLUMN_DAY, index = true)
    private String day;

    /**
     * Stored as the titleNo foreign key; foreignAutoRefresh makes ORMLite load the full Title when
     * a row is read, not just its key.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "titleNo")
    private Title title;

    /**
     * No-argument constructor that ORMLite needs to build the rows it reads.
     */
    DayTitle() {
    }

    public DayTitle(String day, Title title) {
        this.day = day;
        this.title = title;
    }

    public Title getTitle() {
        return title;
    }
}
