// Stand-in for the WeChat multi-image share library (com.sch.share), which no registry here serves;
// written from the app's caller GoodsManageFragment.
package com.sch.share;

/** Extra settings of a timeline share: the caption text. */
public class Options {
    private String mText;

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
