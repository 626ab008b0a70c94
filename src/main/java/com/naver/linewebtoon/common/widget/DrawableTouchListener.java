/*
 * Reacts to a press on a TextView's right compound drawable. The constructor picks that drawable
 * from the four compound drawables. onTouch tests each ACTION_DOWN against a box around it,
 * widened by touchSlop on every side, and hands hits to the subclass's onDrawableTouched.
 * setDrawable can replace the drawable later; with none set, every touch returns false.
 */
package com.naver.linewebtoon.common.widget;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public abstract class DrawableTouchListener implements View.OnTouchListener {
	Drawable drawable;

	// extra touch area around the drawable
	private int touchSlop = 50;

	public DrawableTouchListener(TextView textView) {
		Drawable[] drawables = textView.getCompoundDrawables();
		// getCompoundDrawables orders its four slots left, top, right, bottom, so index 2 is the
		// right one; an empty slot leaves drawable null.
		if (drawables != null && drawables.length == 4) {
			// right compound drawable
			this.drawable = drawables[2];
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the down event is tested; moves, ups and touches while no drawable is set all fall
		// through to false.
		if (event.getAction() == MotionEvent.ACTION_DOWN && drawable != null) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			Rect bounds = drawable.getBounds();
			// The touch is in the view's own coordinates, so the edges count from its width.
			int leftEdgeOfDrawable = v.getWidth() - bounds.width();

			// Right
			int rightStart = leftEdgeOfDrawable - touchSlop;
			int rightEnd = v.getWidth() - v.getPaddingRight() + touchSlop;

			int topStart = v.getPaddingTop() - touchSlop;
			int topEnd = v.getHeight() - v.getPaddingBottom() + touchSlop;
			// Example: width 300, drawable width 40, right padding 10, slop 50 gives x from 210 to
			// 340, so a press at x 220 counts.
			boolean touched = x >= rightStart && x <= rightEnd && y >= topStart && y <= topEnd;
			if (touched) {
				return onDrawableTouched(event);
			}
		}

		return false;
	}

	public abstract boolean onDrawableTouched(final MotionEvent event);

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}
}
