/*
 * Numbers the share platforms 0 to 4 and maps each number to a lowercase name.
 */
package com.garneria.gamesdk.out;

/**
 * 分享平台编号，与 ShareAct 的分支一致
 */
public interface ISharePlatform {
    int FACEBOOK = 0;
    int TWITTER = 1;
    int MESSENGER = 2;
    int WHATSAPP = 3;
    int LINE = 4;

    /**
     * 平台名，用作邀请链接的 campaign
     */
    static String getStr(int platform) {
        // Any other number, negative ones included, maps to "unknown" instead of failing.
        switch (platform) {
            case FACEBOOK:
                return "facebook";
            case TWITTER:
                return "twitter";
            case MESSENGER:
                return "messenger";
            case WHATSAPP:
                return "whatsapp";
            case LINE:
                return "line";
            default:
                return "unknown";
        }
    }
}
