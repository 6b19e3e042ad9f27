// Stand-in for the ShareSDK social sharing library: hands out a logging Platform by name.
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
