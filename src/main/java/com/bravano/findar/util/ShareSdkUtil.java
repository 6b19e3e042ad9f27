package com.bravano.findar.util;

import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;

public class ShareSdkUtil {

    /**
     * Shares a web page: the title and text, with the link, the image and the image's URL.
     */
    public static void shareLink(Platform platform, String title, String text, String url,
            Bitmap image, String imageUrl) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setText(text);
        params.setUrl(url);
        params.setImageData(image);
        params.setImageUrl(imageUrl);
        platform.share(params);
    }
}
