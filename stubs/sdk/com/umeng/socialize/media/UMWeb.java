// Stand-in for Umeng share (com.umeng.socialize.media.UMWeb): a web page to share.
package com.umeng.socialize.media;

public class UMWeb {

    private final String mUrl;
    private String mTitle;
    private String mDescription;
    private UMImage mThumb;

    public UMWeb(String url) {
        mUrl = url;
    }

    /** setTitle */
    public void a(String title) {
        mTitle = title;
    }

    /** setDescription */
    public void b(String description) {
        mDescription = description;
    }

    /** setThumb */
    public void a(UMImage thumb) {
        mThumb = thumb;
    }
}
