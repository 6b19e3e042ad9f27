package com.bravano.findar.net.entity;

/**
 * The upload's answer: what to share, and the link to the uploaded file.
 */
public class ShareInfo {

    public String snstitle;
    public String snsmessage;
    public String url;
}
