package jp.quatenex.common.android.notice.board.b;

/**
 * Board parameters: a is the board id, f the title its screen shows.
 */
public class a_2 {
    public String a;
    public String f;
}
