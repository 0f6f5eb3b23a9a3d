// Replacement for xUtils3 (org.xutils), written for this project from its callers; it is not the real library.
// Maps a field type to a column value and back.
package org.xutils.db.converter;

import android.database.Cursor;

import org.xutils.db.sqlite.ColumnDbType;

public interface ColumnConverter<T> {

    /** The field value read from column index of the cursor's row (not null there). */
    T getFieldValue(Cursor cursor, int index);

    /** The value stored in the column for a field value. */
    Object fieldValue2DbValue(T fieldValue);

    ColumnDbType getColumnDbType();
}
