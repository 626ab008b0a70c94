/*
 * Episode subtype with no added members; only its type distinguishes it.
 */
package com.naver.linewebtoon.episode;

import com.naver.linewebtoon.episode.list.model.Episode;

public class BlockedEpisode extends Episode {}
