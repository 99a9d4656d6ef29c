package com.fenbelix.xiaoshuo.reader.activity;

import com.fenbelix.manhua.ui.ComicPictureActivity;

/**
 * The reader under the name the detail page starts: ComicPictureActivity.
 */
public class Wenku8ReaderActivityV1 extends ComicPictureActivity {
}
