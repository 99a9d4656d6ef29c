package com.fenbelix.manhua.ui;

/**
 * The recharge page: the same web page screen, opened for the pay address.
 */
public class CommonActivity extends ComicWebViewActivity {
}
