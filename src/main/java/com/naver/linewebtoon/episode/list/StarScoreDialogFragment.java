/*
 * Shows a dialog for picking a one-to-ten star score for a title and sending it through the host
 * activity. The title type arrives as a fragment argument and survives recreation through saved
 * state; it is used only to name click-stat events. While the dialog is built, the touch, rating,
 * cancel and send listeners are wired up, and the host is asked for the user's existing score. A
 * single callback then fills the bar, shows a no-connection dialog, or dismisses after a submit.
 */
package com.naver.linewebtoon.episode.list;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.episode.StarScoreHost;

public class StarScoreDialogFragment extends DialogFragment {

    RatingBar ratingBar;
    TextView scoreText;
    String titleType;
    StarScoreCallback callback;

    public static StarScoreDialogFragment newInstance(String titleTypeChar) {
        StarScoreDialogFragment fragment = new StarScoreDialogFragment();

        Bundle args = new Bundle();
        args.putString("titleTypeChar", titleTypeChar);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On a fresh start the type comes from the arguments; after recreation it comes from the
        // state saved below.
        if (savedInstanceState == null) {
            titleType = getArguments().getString("titleTypeChar");
        } else {
            titleType = savedInstanceState.getString("titleTypeChar");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("titleTypeChar", titleType);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fully transparent, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_fragment_star_score, null);
        dialog.setContentView(view);
        // Touching outside does not close the dialog, so it closes only through cancel, a
        // submitted score or the back key.
        dialog.setCanceledOnTouchOutside(false);

        ratingBar = (RatingBar) view.findViewById(R.id.set_star_score_rating_bar);
        scoreText = (TextView) view.findViewById(R.id.set_star_score);

        // The touch listener writes the numeric score, and the rating listener keeps the bar at
        // half a star or more.
        ratingBar.setOnTouchListener(new StarScoreTouchListener(this));
        ratingBar.setOnRatingBarChangeListener(new StarScoreRatingListener(this));

        Button cancelButton = (Button) view.findViewById(R.id.set_star_score_cancel);
        cancelButton.setOnClickListener(new StarScoreCancelListener(this));

        Button submitButton = (Button) view.findViewById(R.id.set_star_score_send);
        // The host activity must implement StarScoreHost, or this cast throws ClassCastException.
        callback = new StarScoreSubmitCallback(this);
        ((StarScoreHost) getActivity()).requestMyStarScore(callback);
        // The send listener passes owner.callback to the host when tapped, so it relies on the
        // assignment just above.
        submitButton.setOnClickListener(new StarScoreSendListener(this, submitButton));

        return dialog;
    }

    public int getScore() {
        // The score text is parsed as a float and truncated, so "7" gives 7. The text must hold a
        // number or parsing throws NumberFormatException.
        return Float.valueOf(String.valueOf(scoreText.getText())).intValue();
    }
}
