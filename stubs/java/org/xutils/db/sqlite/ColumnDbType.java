// Replacement for xUtils3 (org.xutils), written for this project from its callers; it is not the real library.
// The SQLite type of a column.
package org.xutils.db.sqlite;

public enum ColumnDbType {
    INTEGER, TEXT
}
