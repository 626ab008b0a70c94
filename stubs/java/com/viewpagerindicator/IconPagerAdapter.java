/*
 * Stand-in for the page indicator library's icon adapter (its served apklib does not compile
 * against this SDK): a pager adapter that names the icon of each page.
 */
package com.viewpagerindicator;

public interface IconPagerAdapter {

    int getIconResId(int index);

    int getCount();
}
