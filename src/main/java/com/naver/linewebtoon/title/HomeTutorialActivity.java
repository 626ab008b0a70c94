/*
 * Shows a one-time overlay that explains the home screen. It labels a row of fake tabs with the
 * short weekday names for the app's language and slides in a title message. It then fades in two
 * guide views, one after the other, through the shared handler, and a tap anywhere on the overlay
 * closes it.
 */
package com.naver.linewebtoon.title;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.type.Weekday;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Home 화면 사용법 설명을 담당하는 화면
 */
public class HomeTutorialActivity extends Activity {

	private View tutorialView;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_tutorial);
		// Created before setUpViews because showGuideDelayed posts its runnables to this handler,
		// which must not be null by then.
		handler = new Handler();
		setUpViews();
	}

	private void setUpViews() {
		this.tutorialView = findViewById(R.id.home_tutorial);

		String language = getString(R.string.language_code);
		// The locale comes from the language code string resource, so weekday names follow the
		// app's language rather than the device setting.
		Locale locale = new Locale(language);
		// getShortWeekdays is indexed by the Calendar day constants (SUNDAY is 1 through SATURDAY
		// is 7), and element 0 is empty, so getCalendarDay must yield one of those constants.
		String[] weekdays = DateFormatSymbols.getInstance(locale).getShortWeekdays();
		int weekNum = Weekday.values().length;
		ViewGroup fakeTabContainer = (ViewGroup)findViewById(R.id.tutorial_tab);

        //캘린더의 요일키(Calendar.SUNDAY등)는 SUNDAY가 1로 시작한다.
		for (int i = 0; i < weekNum; i++) {
            Weekday weekday = Weekday.values()[i];
			if (weekday == Weekday.TERMINATION) {
				continue;
			}
			// The child index is the enum position, so the tab children must be laid out in
			// Weekday declaration order; the slot at TERMINATION's position is left unchanged.
			TextView day = (TextView)fakeTabContainer.getChildAt(i);
			day.setText(weekdays[weekday.getCalendarDay()]);
		}
		
		tutorialView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The menu guide fades in 900 ms after setup and the scroll guide at 1300 ms, so they
		// appear in turn while the title slides in at once.
		showGuideDelayed(tutorialView, R.id.tutorial_menu_guide, 900);
		showGuideDelayed(tutorialView, R.id.tutorial_scroll_guide, 1300);

		View title = tutorialView.findViewById(R.id.tutorial_title_message);
		Animation slide = AnimationUtils.loadAnimation(this, R.anim.slide_from_top);
		title.startAnimation(slide);
	}

	/**
	 * duration is the delay in milliseconds before the fade starts, not the length of the
	 * animation.
	 */
	private void showGuideDelayed(final View view, final int guideId, int duration) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				View guide = view.findViewById(guideId);
				Animation alpha = AnimationUtils.loadAnimation(HomeTutorialActivity.this, R.anim.alpha);
				guide.startAnimation(alpha);
			}
		}, duration);
	}
}
