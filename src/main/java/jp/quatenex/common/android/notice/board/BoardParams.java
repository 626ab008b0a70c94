/*
 * Plain holder with public fields and no checks; both start as null.
 */
package jp.quatenex.common.android.notice.board;

/**
 * Board parameters: the board id and the title its screen shows.
 */
public class BoardParams {
    public String boardId;
    public String title;
}
