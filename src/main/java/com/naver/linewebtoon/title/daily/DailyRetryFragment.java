/*
 * Shows a retry screen whose button asks the hosting activity to refresh, then stays disabled
 * until a titleUpdated broadcast reports that the refresh ended. The receiver is registered with
 * the activity from onAttach to onDetach, so broadcasts are heard even while no view exists. It
 * shows a toast when the broadcast reports failure. The menu icon calls the activity's toggle.
 */
package com.naver.linewebtoon.title.daily;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.title.MainActivity;

/**
 * Retry screen built from the retry_on_error layout. It must be hosted by MainActivity, because
 * the click handlers cast to it.
 */
public class DailyRetryFragment extends Fragment {

    /**
     * Null until onViewCreated. The receiver reads this field to enable the button again.
     */
    TextView retryButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.retry_on_error, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        retryButton = (TextView) view.findViewById(R.id.retry);
        // Each new view starts enabled, whatever state an earlier view's button was left in.
        retryButton.setEnabled(true);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled only when a request actually started; the titleUpdated
                // broadcast enables it again.
                if (((MainActivity) getActivity()).isRefreshable()) {
                    retryButton.setEnabled(false);
                }
            }
        });

        // The menu icon only forwards to the activity and sends no stat.
        ImageView menu = (ImageView) view.findViewById(R.id.retry_menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).toggle();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only broadcasts with exactly this action string reach the receiver.
        IntentFilter filter = new IntentFilter("titleUpdated");
        // Registered on the activity here and removed in onDetach before super, while getActivity
        // still returns it.
        activity.registerReceiver(titleUpdatedReceiver, filter);
    }

    @Override
    public void onDetach() {
        Activity activity = getActivity();
        activity.unregisterReceiver(titleUpdatedReceiver);

        super.onDetach();
    }

    /**
     * Created together with the fragment, so it already exists when onAttach registers it.
     */
    private BroadcastReceiver titleUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast can arrive before the view exists.
            if (retryButton != null) {
                retryButton.setEnabled(true);
            }

            // A missing result extra counts as failure. isAdded guards getString and getActivity
            // once the fragment is detached.
            boolean result = intent.getBooleanExtra("result", false);
            if (!result && isAdded()) {
                Toast.makeText(getActivity(), getString(R.string.network_error_failover_on_local),
                        Toast.LENGTH_SHORT).show();
            }
        }
    };
}
