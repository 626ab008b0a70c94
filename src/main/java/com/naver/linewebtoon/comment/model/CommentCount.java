/*
 * Holds one episode's comment count; Response is the outer object, whose result field wraps it.
 */
package com.naver.linewebtoon.comment.model;

/**
 * The number of comments on one episode. JSON: {"result": {"count": N}}.
 */
public class CommentCount {

    private int count;

    public int getCount() {
        return count;
    }

    public static class Response {

        private CommentCount result;

        public CommentCount getResult() {
            return result;
        }
    }
}
