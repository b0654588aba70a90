// Stand-in for the UMeng share SDK (not served by any registry): a web link card.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}
