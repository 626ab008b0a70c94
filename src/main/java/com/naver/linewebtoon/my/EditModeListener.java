/*
 * Lets an adapter switch between normal display and edit mode.
 */
package com.naver.linewebtoon.my;

public interface EditModeListener {
	void setEditable(boolean editable);
}
