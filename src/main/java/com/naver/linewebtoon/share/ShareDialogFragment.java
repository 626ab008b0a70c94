/*
 * Shows the share dialog for one episode and sends each button tap to a share action. On first
 * creation the five episode strings come from the newInstance arguments; after recreation they
 * come from saved state, which onSaveInstanceState writes under the same keys. onClick either
 * copies the link, opens a system chooser limited to the share_to_apps packages, or gives the tap
 * to a ShareHandler picked by ShareTarget. It then records NClick stats, notifies the optional
 * listener and dismisses. setTrackingPrefix and setShareListener must be called before any tap so
 * the stats and listener see their values.
 */
package com.naver.linewebtoon.share;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.common.config.ContentLanguage;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.util.ClipboardUtils;
import com.naver.linewebtoon.episode.item.EpisodeItem;

public class ShareDialogFragment extends DialogFragment implements
        View.OnClickListener {

    private String titleName;
    private String linkUrl;
    private String episodeTitle;
    private String thumbnail;
    private String synopsis;
    /**
     * Optional; only the social-network branch of onClick calls it.
     */
    private OnShareListener shareListener;

    public static ShareDialogFragment newInstance(String titleName, String synopsis, String episodeTitle, String linkUrl, String thumbnail) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        Bundle args = new Bundle();
        args.putString("titleName", titleName);
        args.putString("synopsis", synopsis);
        args.putString("episodeTitle", episodeTitle);
        args.putString("linkUrl", linkUrl);
        args.putString("thumbnail", thumbnail);
        fragment.setArguments(args);
        return fragment;
    }

    public ShareDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Saved state takes priority over the arguments so a recreated dialog keeps the values it
        // already had.
        if (savedInstanceState != null) {
            titleName = savedInstanceState.getString("titleName");
            episodeTitle = savedInstanceState.getString("episodeTitle");
            linkUrl = savedInstanceState.getString("linkUrl");
            synopsis = savedInstanceState.getString("synopsis");
            thumbnail = savedInstanceState.getString("thumbnail");
        } else {
            Bundle args = getArguments();
            titleName = args.getString("titleName");

            episodeTitle = args.getString("episodeTitle");
            // getString with a default also replaces a null linkUrl passed to newInstance, so
            // linkUrl is non-null after first creation and stays so through saved state.
            linkUrl = args.getString("linkUrl", getString(R.string.default_mobile_web_url));

            synopsis = args.getString("synopsis");
            thumbnail = args.getString("thumbnail");
        }

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // 중국 지역에서는 별도의 share 레이아웃을 사용한다
        View v = ContentLanguage.isChineseRegion() ? inflater.inflate(R.layout.dialog_fragment_share_hans, null) : inflater.inflate(R.layout.dialog_fragment_share, null);

        // With back and outside-touch cancelling off, a tap handled by onClick is what closes the
        // dialog.
        dialog.setCancelable(false);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        ImageButton button = (ImageButton) v.findViewById(R.id.share_line_image_button);
        if (button != null) {
            button.setOnClickListener(this);
        }

        button = (ImageButton) v.findViewById(R.id.share_facebook_image_button);
        if (button != null) {
            button.setOnClickListener(this);
        }

        button = (ImageButton) v.findViewById(R.id.share_twitter_image_button);
        if (button != null) {
            button.setOnClickListener(this);
        }

        button = (ImageButton) v.findViewById(R.id.share_copy_image_button);
        if (button != null) {
            button.setOnClickListener(this);
        }

        button = (ImageButton) v.findViewById(R.id.share_weibo_image_button);
        if (button != null) {
            button.setOnClickListener(this);
        }

        button = (ImageButton) v.findViewById(R.id.share_qq_image_button);
        if (button != null) {
            button.setOnClickListener(this);
        }

        button = (ImageButton) v.findViewById(R.id.share_renren_image_button);
        if (button != null) {
            button.setOnClickListener(this);
        }

        button = (ImageButton) v.findViewById(R.id.share_wechat_button);
        if (button != null) {
            button.setOnClickListener(this);
        }

        button = (ImageButton) v.findViewById(R.id.share_more_button);
        if (button != null) {
            button.setOnClickListener(this);
        }

        Button cancelButton = (Button) v.findViewById(R.id.dialog_fragment_share_cancel);
        cancelButton.setOnClickListener(this);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("titleName", titleName);
        outState.putString("episodeTitle", episodeTitle);
        outState.putString("linkUrl", linkUrl);
        outState.putString("synopsis", synopsis);
        outState.putString("thumbnail", thumbnail);
    }

    @Override
    public void onClick(View view) {
        // A null view only dismisses, with no stats sent.
        if (view == null) {
            dismiss();
            return;
        }

        switch (view.getId()) {
            case R.id.share_more_button:
                // The builder returns null when no allowed app can take the text; nothing is
                // started then, but the dialog still dismisses.
                EpisodeItem episodeItem = new EpisodeItem(titleName, synopsis, episodeTitle, linkUrl, thumbnail);
                ShareIntentBuilder shareIntentBuilder = new ShareIntentBuilder(getActivity(), episodeItem);
                shareIntentBuilder.setAllowedPackages(getActivity().getResources().getStringArray(R.array.share_to_apps));
                Intent createdShareIntent = shareIntentBuilder.createShareIntent();
                if (createdShareIntent != null) {
                    startActivity(createdShareIntent);
                }
                break;
            case R.id.share_copy_image_button:
                ClipboardUtils.copyToClipboard(getActivity(), linkUrl);
                Toast.makeText(getActivity(), R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();

                NClickStats.getInstance().sendWithParams("viw*s.url", "", "");
                break;
            case R.id.dialog_fragment_share_cancel:
                // The stat code is the tracking prefix plus a suffix; for example, a prefix of
                // "viewer" gives "viewer.cancel".
                NClickStats.getInstance().send(trackingPrefix + ".cancel");
                break;
            default:
                // Every other button id goes through ShareTarget.fromButtonId. If the factory has
                // no handler for that target, the ShareException is logged, and the stats and
                // listener still run. share()'s boolean result is ignored.
                ShareTarget shareTarget = ShareTarget.fromButtonId(view.getId());
                String shareUrlSuffix = shareTarget.getUrlSuffix();

                EpisodeItem sharedEpisodeItem = new EpisodeItem(titleName, synopsis, episodeTitle, linkUrl, thumbnail);
                try {
                    ShareHandler shareHandler = ShareHandlerFactory.create(getActivity(), shareTarget, sharedEpisodeItem);
                    shareHandler.share();
                } catch (ShareException e) {
                    Logger.error(e);
                }

                NClickStats.getInstance().sendWithParams(trackingPrefix + shareUrlSuffix, "", "");
                if (shareListener != null) {
                    shareListener.onShare(shareTarget);
                }
                break;
        }

        dismiss();
    }

    /**
     * Set through setTrackingPrefix; it starts every stat code sent from onClick except the copy
     * event's.
     */
    private String trackingPrefix;

    public void setTrackingPrefix(String trackingPrefix) {
        this.trackingPrefix = trackingPrefix;
    }

    public void setShareListener(OnShareListener listener) {
        shareListener = listener;
    }

}
