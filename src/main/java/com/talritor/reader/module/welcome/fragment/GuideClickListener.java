/*
 * Callback through which a guide page reports a tap along with its index.
 */
package com.talritor.reader.module.welcome.fragment;

public interface GuideClickListener {
    void onGuideClick(int index);
}
