/*
 * Turns a Volley Boolean response into two callbacks, onSuccess and onFailure.
 */
package com.naver.linewebtoon.episode;

import com.android.volley.Response;

/**
 * Splits a Boolean answer: true calls onSuccess, false or null calls onFailure.
 */
public abstract class ResultListener implements Response.Listener<Boolean> {

    @Override
    public void onResponse(Boolean response) {
        // Boolean.TRUE.equals handles null without unboxing, so a null answer goes to onFailure
        // instead of throwing.
        if (Boolean.TRUE.equals(response)) {
            onSuccess();
        } else {
            onFailure();
        }
    }

    public abstract void onSuccess();

    public abstract void onFailure();
}
