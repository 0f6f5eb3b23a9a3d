/*
 * Download record stored by xUtils in the "download" table. Annotated fields map to columns;
 * packageName and downloadSpeed have no annotation and only live in memory. Creating the table
 * also creates a unique index on label plus fileSavePath, so two records cannot share both values.
 * Identity is the numeric id alone: equals and hashCode ignore every other field.
 */
package app.download;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * @ClassName: DownloadInfo
 * @Description: 下载信息类
 */
@Table(name = "download", onCreated = "CREATE UNIQUE INDEX index_name ON download(label,fileSavePath)")
//设置label fileSavePath联合唯一
public class DownloadInfo {

    /**
     * Marked as the id column, and equality and hashing depend on it, so any two records that
     * still hold the default 0 compare equal.
     */
    @Column(name = "id", isId = true)
    private long id;//自增id

    @Column(name = "state", isId = false)
    private DownloadState state = DownloadState.STOPPED;//当前下载状态

    @Column(name = "label", isId = false)
    private String label;//文件label,用于区分是哪个下载任务

    @Column(name = "url", isId = false)
    private String url;//url

    @Column(name = "fileSavePath", isId = false)
    private String fileSavePath;//文件保存地址

    @Column(name = "progress", isId = false)
    private long progress;//当前进度bytes

    @Column(name = "fileLength", isId = false)
    private long fileLength;//总大小

    /**
     * Not annotated, so these two values are lost when a record is read back from the table.
     */
    private String packageName;
    private long   downloadSpeed;

    public DownloadInfo() {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof DownloadInfo))
            return false;
        DownloadInfo other = (DownloadInfo) o;
        // Only ids are compared; two objects with different urls or paths but the same id are
        // equal.
        return this.id == other.id;
    }

    public long getDownloadSpeed() {
        return downloadSpeed;
    }

    public long getFileLength() {
        return fileLength;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public long getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getProgress() {
        return progress;
    }

    public DownloadState getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing the high and low halves. For example an id
        // of 4294967296 (1 shifted left 32) gives 4294967297, whose low 32 bits are 1.
        return (int) (this.id ^ (this.id >>> 32));
    }

    /**
     * 设置下载速度
     */
    public void setDownloadSpeed(long speed) {
        this.downloadSpeed = speed;
    }

    /**
     * 设置文件的总长度
     */
    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    /**
     * 设置文件保存的路径
     */
    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    /**
     * 设置下载任务ID
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 设置下载进度
     */
    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // packageName and downloadSpeed are left out of this text.
        return "DownloadInfo [id=" + id + ", state=" + state + ", url=" +
                url + ", label=" + label + ", fileSavePath=" + fileSavePath +
                ", progress=" + progress + ", fileLength=" + fileLength + "]";
    }
}
