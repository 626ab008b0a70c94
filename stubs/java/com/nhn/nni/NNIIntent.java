/*
 * Stand-in for the NNI push client's intent names (com.nhn.nni, served by no registry): the actions
 * the NNI service broadcasts to the app, the same as the manifest's receiver filter.
 */
package com.nhn.nni;

public class NNIIntent {
    public static final String ACTION_FROM_NNI_REGISTRATION = "com.nhn.nni.intent.REGISTRATION";
    public static final String ACTION_FROM_NNI_MESSAGE = "com.nhn.nni.intent.RECEIVE";
    public static final String ACTION_FROM_NNI_EVENT = "com.nhn.nni.intent.EVENT";
}
