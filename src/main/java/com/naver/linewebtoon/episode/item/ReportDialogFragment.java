/*
 * Report dialog whose content is inflated from dialog_report. Its help link is wired to a
 * ReportHelpClickListener, which calls back into the hosting activity.
 */
package com.naver.linewebtoon.episode.item;

import android.view.LayoutInflater;
import android.view.View;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.base.ButtonDialogFragment;

public class ReportDialogFragment extends ButtonDialogFragment {
  @Override protected View createContentView() {
    LayoutInflater inflater = LayoutInflater.from(getActivity());
    View view = inflater.inflate(R.layout.dialog_report, null);
    view.findViewById(R.id.report_help_link).setOnClickListener(new ReportHelpClickListener(this));
    return view;
  }
}
