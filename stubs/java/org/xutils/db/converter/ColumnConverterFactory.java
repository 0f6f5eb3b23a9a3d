// Replacement for xUtils3 (org.xutils), written for this project from its callers; it is not the real library.
// The converters of the field types @Column fields may have: String and long built in, others registered.
package org.xutils.db.converter;

import android.database.Cursor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.xutils.db.sqlite.ColumnDbType;

public final class ColumnConverterFactory {

    private static final Map<Class<?>, ColumnConverter<?>> CONVERTERS = new ConcurrentHashMap<Class<?>, ColumnConverter<?>>();

    static {
        // Only long, Long and String are built in, while xUtils also converts int, boolean,
        // double, Date, byte[] and other types without registration.
        ColumnConverter<Long> longConverter = new ColumnConverter<Long>() {
            @Override
            public Long getFieldValue(Cursor cursor, int index) {
                return cursor.getLong(index);
            }

            @Override
            public Object fieldValue2DbValue(Long fieldValue) {
                return fieldValue;
            }

            @Override
            public ColumnDbType getColumnDbType() {
                return ColumnDbType.INTEGER;
            }
        };
        CONVERTERS.put(long.class, longConverter);
        CONVERTERS.put(Long.class, longConverter);
        CONVERTERS.put(String.class, new ColumnConverter<String>() {
            @Override
            public String getFieldValue(Cursor cursor, int index) {
                return cursor.getString(index);
            }

            @Override
            public Object fieldValue2DbValue(String fieldValue) {
                return fieldValue;
            }

            @Override
            public ColumnDbType getColumnDbType() {
                return ColumnDbType.TEXT;
            }
        });
    }

    private ColumnConverterFactory() {
    }

    public static void registerColumnConverter(Class<?> columnType, ColumnConverter<?> converter) {
        CONVERTERS.put(columnType, converter);
    }

    public static ColumnConverter<?> getColumnConverter(Class<?> columnType) {
        ColumnConverter<?> converter = CONVERTERS.get(columnType);
        if (converter == null) {
            throw new IllegalArgumentException("no ColumnConverter for " + columnType.getName());
        }
        return converter;
    }
}
