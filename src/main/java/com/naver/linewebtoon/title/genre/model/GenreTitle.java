/*
 * ORMLite entity that links a Title to one genre code, so a title in several genres has several
 * rows, each with its own generated id.
 */
package com.naver.linewebtoon.title.genre.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.naver.linewebtoon.title.model.Title;

/**
 * One row per title and genre code it belongs to.
 */
@DatabaseTable
public class GenreTitle {
    public static final String COLUMN_GENRE = "genre";

    @DatabaseField(generatedId = true)
    private int id;

    /**
     * Indexed, so queries that filter on COLUMN_GENRE do not scan the whole table.
     */
    @DatabaseField(columnName = COLUMN_GENRE, index = true)
    private String genre;

    /**
     * Stored as the titleNo foreign key; foreignAutoRefresh makes ORMLite load the full Title when
     * a row is read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "titleNo")
    private Title title;

    /**
     * No-argument constructor that ORMLite needs to build the rows it reads.
     */
    GenreTitle() {
    }

    public GenreTitle(String genre, Title title) {
        this.genre = genre;
        this.title = title;
    }

    public Title getTitle() {
        return title;
    }
}
