// Stand-in for the ShareSDK platform QQ: only its name.
package cn.sharesdk.tencent.qq;

public class QQ {

    public static final String NAME = "QQ";
}
