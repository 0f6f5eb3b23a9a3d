/*
 * Enum of download states, each carrying the int that is stored in the database; fromValue turns a
 * stored int back into its state.
 */
package app.download;

/**
 * @ClassName: DownloadState
 * @Description: 下载状态，按 value 存库；FINISHED 之前的状态（等待、下载中）是未完成的
 */
public enum DownloadState {

    WAITING(0),
    STARTED(1),
    FINISHED(2),
    STOPPED(3),
    ERROR(4);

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
        // A stored number that matches no state, e.g. 7, reads as STOPPED, which counts as not
        // finished.
        return STOPPED;
    }
}
