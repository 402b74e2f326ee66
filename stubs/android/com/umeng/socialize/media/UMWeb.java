/* Stand-in for UMeng share (com.umeng.socialize), a sharing and sign-in service that is not rebuilt:
 * the page that a share would carry. */
package com.umeng.socialize.media;

public class UMWeb {

    private final String url;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String toString() {
        return title + " " + url + (description == null ? "" : " " + description);
    }
}
