/*
 * Plain holder filled by JsonNoticeParser.parseNewCount; the count is 0 when the server leaves it
 * out.
 */
package jp.quatenex.common.android.notice.board.model;

/**
 * How many posts of a board the user has not seen yet.
 */
public class NewCount {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "NewCount [count=" + count + "]";
    }
}
