/*
 * Lets xUtils store a DownloadState in an INTEGER column: the state is written as its getValue
 * number and read back through DownloadState.fromValue.
 */
package app.download;

import android.database.Cursor;

import org.xutils.db.converter.ColumnConverter;
import org.xutils.db.sqlite.ColumnDbType;

/**
 * @ClassName: DownloadStateConverter
 * @Description: 下载状态的数据库转换类
 */

public class DownloadStateConverter implements ColumnConverter<DownloadState> {
    @Override
    public Object fieldValue2DbValue(DownloadState columnValue) {
        return columnValue.getValue();
    }

    @Override
    public DownloadState getFieldValue(Cursor cursor, int index) {
        // Reads the column as an int and leaves the mapping back to a state to fromValue.
        return DownloadState.fromValue(cursor.getInt(index));
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
