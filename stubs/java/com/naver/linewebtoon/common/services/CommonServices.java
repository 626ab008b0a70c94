// Stand-in for the app's common services set up at start: nothing in the code shows what they
// are, so init does nothing.
package com.naver.linewebtoon.common.services;

import android.content.Context;

public class CommonServices {

    public static void init(Context context) {
    }
}
