// Replacement for xUtils3 (org.xutils), written for this project from its callers; it is not the real library.
// A SQLite database of @Table entities; only reading all rows of an entity is offered.
package org.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.db.converter.ColumnConverterFactory;
import org.xutils.db.sqlite.ColumnDbType;

public final class DbManager {

    private final SQLiteDatabase database;

    DbManager(DaoConfig config) {
        database = x.app().openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
        // A changed version is only stored here, while xUtils also runs an upgrade step through
        // the upgrade listener of its DaoConfig.
        if (database.getVersion() != config.dbVersion) {
            database.setVersion(config.dbVersion);
        }
    }

    /**
     * Offers findAll only, while the Selector of xUtils also filters, orders and limits rows.
     */
    public <T> Selector<T> selector(Class<T> entityType) {
        return new Selector<T>(entityType);
    }

    /** The @Column fields of an entity class, made accessible. */
    private static List<Field> columnFields(Class<?> entityType) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : entityType.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** Creates the entity's table from its annotations when it does not exist yet, then runs its onCreated SQL. */
    private void createTableIfNotExists(Table table, List<Field> fields) {
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table.name()});
        try {
            if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
                return;
            }
        } finally {
            cursor.close();
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE \"").append(table.name()).append("\" (");
        for (int i = 0; i < fields.size(); i++) {
            Column column = fields.get(i).getAnnotation(Column.class);
            ColumnDbType type = ColumnConverterFactory.getColumnConverter(fields.get(i).getType()).getColumnDbType();
            sql.append(i == 0 ? "" : ", ").append('"').append(column.name()).append("\" ").append(type.name());
            if (column.isId()) {
                sql.append(type == ColumnDbType.INTEGER ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        database.execSQL(sql.append(')').toString());
        if (table.onCreated().length() > 0) {
            database.execSQL(table.onCreated());
        }
    }

    public final class Selector<T> {

        private final Class<T> entityType;

        Selector(Class<T> entityType) {
            this.entityType = entityType;
        }

        /**
         * Every row of the entity's table as an entity (made with its no-argument constructor); the table is created
         * first when missing.
         */
        public List<T> findAll() throws Exception {
            Table table = entityType.getAnnotation(Table.class);
            List<Field> fields = columnFields(entityType);
            // A missing table is created before reading, so the result is an empty list, while the
            // Selector of xUtils returns null for a missing table.
            createTableIfNotExists(table, fields);
            List<T> entities = new ArrayList<T>();
            Cursor cursor = database.rawQuery("SELECT * FROM \"" + table.name() + "\"", null);
            try {
                while (cursor.moveToNext()) {
                    T entity = entityType.newInstance();
                    for (Field field : fields) {
                        int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
                        if (index >= 0 && !cursor.isNull(index)) {
                            field.set(entity, ColumnConverterFactory.getColumnConverter(field.getType())
                                    .getFieldValue(cursor, index));
                        }
                    }
                    entities.add(entity);
                }
            } finally {
                cursor.close();
            }
            return entities;
        }
    }

    /**
     * Holds only the name and version, while the DaoConfig of xUtils also sets the folder and the
     * open and upgrade listeners.
     */
    public static final class DaoConfig {

        private String dbName = "xUtils.db";
        private int dbVersion = 1;

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }
    }
}
