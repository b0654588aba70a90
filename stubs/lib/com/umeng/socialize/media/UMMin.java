// Stand-in for the UMeng share SDK (not served by any registry): a WeChat mini program card; url is the web page for old clients.
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {
    private String path;
    private String userName;

    public UMMin(String url) {
        super(url);
    }

    /** Page path inside the mini program. */
    public void setPath(String path) {
        this.path = path;
    }

    /** Original id of the mini program. */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return super.toString() + "{path=" + path + ", userName=" + userName + "}";
    }
}
