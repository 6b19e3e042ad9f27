// Stand-in for the ShareSDK social sharing library, which this build cannot fetch: it logs what it
// would share instead of sending it to the platform's app.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.util.Log;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    /** As if the platform's app were installed. */
    public boolean isClientValid() {
        return true;
    }

    public void share(ShareParams params) {
        Log.i("ShareSDK", name + " share title=" + params.title + " text=" + params.text
                + " url=" + params.url);
    }

    public static class ShareParams {
        int shareType;
        String title;
        String text;
        String url;
        Bitmap imageData;
        String imageUrl;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
