/*
 * Shows one board's posts in a two-line list and records the newest post time as the board's read
 * mark. onCreate builds the list and starts loadPosts, which fetches the posts off the main
 * thread. onPostExecute hands them to showPosts, which fills the list and stores the mark that
 * getReadRevision reads back.
 */
package jp.quatenex.common.android.notice.board;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.quatenex.common.android.notice.api.BaseRequestData;
import jp.quatenex.common.android.notice.pref.PreferenceUtil;
import jp.quatenex.common.android.notice.util.Logger;
import jp.quatenex.common.android.notice.util.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A board's posts, newest first, each with its title and text. Once they are shown, the board's
 * posts up to the newest count as seen, so its new count drops to 0.
 */
public class NoticeBoardActivity extends Activity {
    /**
     * Intent extra keys the opener must use; a missing board id reaches the request as null.
     */
    public static final String EXTRA_BOARD_ID = "boardId";
    public static final String EXTRA_TITLE = "title";

    private static final Logger log = new Logger("LAN-Board");

    private ListView listView;

    /** The time of the newest post of the board the user has seen, null before he has seen any. */
    public static String getReadRevision(String board) {
        // 0 stands for no mark, since showPosts never stores 0; a stored 1500 gives "1500".
        long time = PreferenceUtil.getLong("board_read_" + board, 0);
        return time == 0 ? null : String.valueOf(time);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a title extra the activity keeps its default title.
        if (getIntent().getStringExtra(EXTRA_TITLE) != null) {
            setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        }
        listView = new ListView(this);
        setContentView(listView);
        loadPosts(getIntent().getStringExtra(EXTRA_BOARD_ID));
    }

    private void loadPosts(final String board) {
        new AsyncTask<Void, Void, JSONArray>() {
            @Override
            protected JSONArray doInBackground(Void... params) {
                // Any failure, such as a network error or a missing posts array, is logged and
                // gives null, so nothing is shown and the read mark stays as it was.
                try {
                    return new BaseRequestData<JSONArray>() {
                        @Override
                        protected void addParams(RequestParams params) {
                            super.addParams(params);
                            params.put("boardId", board);
                        }
                    }.request("board/list").getJSONArray("posts");
                } catch (Exception e) {
                    log.error("board list " + board, e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONArray posts) {
                // Skips the result when the screen is already closing.
                if (posts != null && !isFinishing()) {
                    showPosts(board, posts);
                }
            }
        }.execute();
    }

    private void showPosts(String board, JSONArray posts) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        // Largest registerYmdt seen so far; a post without one counts as 0.
        long newest = 0;
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.optJSONObject(i);
            Map<String, String> row = new HashMap<String, String>();
            row.put("title", post.optString("title"));
            row.put("content", post.optString("content"));
            rows.add(row);
            newest = Math.max(newest, post.optLong("registerYmdt"));
        }
        // Row keys title and content go to the two text lines of the platform layout.
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "content"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // An empty board, or one whose posts have no times, keeps the earlier mark.
        if (newest > 0) {
            PreferenceUtil.putLong("board_read_" + board, newest);
        }
    }
}
