/*
 * Gets the ORMLite helper in onCreate and releases it in onDestroy; subclasses reach it through
 * getHelper. The helper type comes from the subclass's type argument.
 */
package com.naver.linewebtoon.base;

import android.os.Bundle;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * BaseActivity that holds the database helper from onCreate to onDestroy. The helper class is the
 * type argument a subclass gives.
 */
public abstract class OrmBaseActivity<H extends OrmLiteSqliteOpenHelper> extends BaseActivity {

    private H helper;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate, so fragments restored there can already query.
        helper = (H) OpenHelperManager.getHelper(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Null before onCreate and after onDestroy.
     */
    public H getHelper() {
        return helper;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the getHelper call in onCreate. ORMLite counts uses and closes the helper
        // when the count reaches zero.
        OpenHelperManager.releaseHelper();
        helper = null;
    }
}
