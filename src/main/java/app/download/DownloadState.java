package app.download;

/**
 * @ClassName: DownloadState
 * @Description: 下载状态，按 value 存库；FINISHED 的值大于所有未完成的状态
 */
public enum DownloadState {

    STOPPED(0),
    FINISHED(1);

    public final int value;

    DownloadState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 库里的值转回状态；未知的值按未完成处理（STOPPED）
     */
    public static DownloadState fromValue(int value) {
        for (DownloadState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return STOPPED;
    }
}
