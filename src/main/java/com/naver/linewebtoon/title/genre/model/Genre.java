/*
 * Genre that is both an ORMLite row keyed by its code and a Parcelable, so it can be stored and
 * also passed between Android components. The Parcel constructor and writeToParcel must handle the
 * fields in the same order (code, name, color, index); changing one without the other mixes up the
 * fields. getColorParsed turns the stored hex text into an Android color int.
 */
package com.naver.linewebtoon.title.genre.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A genre, stored under its code. Lists are sorted by the index column; color is a hex "rrggbb"
 * text without '#', as the server sends it.
 */
@DatabaseTable
public class Genre implements Parcelable {
    public static final String COLUMN_INDEX = "index";

    /**
     * The code is the primary key, so two genres with the same code cannot both be stored.
     */
    @DatabaseField(id = true)
    private String code;
    @DatabaseField
    private String name;
    @DatabaseField
    private String color;
    /**
     * COLUMN_INDEX lets sort queries name the same column as this field.
     */
    @DatabaseField(columnName = COLUMN_INDEX)
    private int index;

    public Genre() {
    }

    protected Genre(Parcel in) {
        code = in.readString();
        name = in.readString();
        color = in.readString();
        index = in.readInt();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Prefixes '#' so Color.parseColor can read the value: "ff0000" gives opaque red, 0xFFFF0000.
     * A null or malformed color makes parseColor throw IllegalArgumentException.
     */
    public int getColorParsed() {
        return Color.parseColor("#" + color);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(color);
        dest.writeInt(index);
    }

    /**
     * Android looks up this static CREATOR field to rebuild a Genre from a Parcel.
     */
    public static final Creator<Genre> CREATOR = new Creator<Genre>() {
        @Override
        public Genre createFromParcel(Parcel in) {
            return new Genre(in);
        }

        @Override
        public Genre[] newArray(int size) {
            return new Genre[size];
        }
    };
}
