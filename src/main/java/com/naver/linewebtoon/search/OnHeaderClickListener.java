package com.naver.linewebtoon.search;

/**
 * Same contract as OnTitleClickListener. It is used by HeaderViewHolder.
 */
public interface OnHeaderClickListener {
    /**
     * 결과 리스트가 클릭됐을 때 사용되는 리스너.
     *
     * @param position 클릭된 항목 위치
     * @param viewType 클릭된 항목의 view type
     */
    void onItemClick(int position, int viewType);
}
