/*
 * Handles taps on the report dialog's help link: it sends an infringement click stat and asks the
 * hosting activity to open help.
 */
package com.naver.linewebtoon.episode.item;

import android.view.View;

import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.episode.ReportHelpListener;

class ReportHelpClickListener implements View.OnClickListener {
  final ReportDialogFragment owner;

  ReportHelpClickListener(ReportDialogFragment owner) {
    this.owner = owner;
  }

  /**
   * The hosting activity must implement ReportHelpListener, or the cast throws ClassCastException.
   */
  @Override public void onClick(View v) {
    NClickStats.getInstance().send("vic.infringement");
    ((ReportHelpListener) owner.getActivity()).openHelp();
  }
}
