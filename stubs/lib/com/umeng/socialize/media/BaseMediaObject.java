// Stand-in for the UMeng share SDK (not served by any registry): what every shared medium carries.
package com.umeng.socialize.media;

/**
 * A shared item: its link, title, description and thumbnail.
 */
public abstract class BaseMediaObject {
    protected final String url;
    protected String title;
    protected String description;
    protected UMImage thumb;

    protected BaseMediaObject(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{url=" + url + ", title=" + title + ", description=" + description
                + ", thumb=" + (thumb == null ? null : thumb.url) + "}";
    }
}
