/*
 * Replacement for LitePal's LitePalSupport (see org.litepal.LitePal): a row class whose instance
 * fields are its columns, "id" being the key that save() fills in.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.annotation.Column;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class LitePalSupport {

    public boolean save() {
        try {
            ContentValues values = new ContentValues();
            Field idField = null;
            for (Field f : columns(getClass())) {
                Object v = f.get(this);
                if (f.getName().equals("id")) {
                    idField = f;
                } else if (v == null) {
                    values.putNull(f.getName());
                } else if (v instanceof Boolean) {
                    values.put(f.getName(), (Boolean) v ? 1 : 0);
                } else {
                    values.put(f.getName(), v.toString());
                }
            }
            SQLiteDatabase db = LitePal.getDatabase();
            long id = idField == null ? 0 : ((Number) idField.get(this)).longValue();
            if (id > 0 && db.update(tableName(getClass()), values, "id = ?", new String[]{String.valueOf(id)}) > 0) {
                return true;
            }
            id = db.insert(tableName(getClass()), null, values);
            if (id == -1) return false;
            if (idField != null) idField.set(this, idField.getType() == long.class ? (Object) id : (Object) (int) id);
            return true;
        } catch (IllegalAccessException e) {
            return false;
        }
    }

    public int delete() {
        try {
            Field f = getClass().getDeclaredField("id");
            f.setAccessible(true);
            long id = ((Number) f.get(this)).longValue();
            return id > 0 ? LitePal.delete(getClass(), id) : 0;
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    public static String tableName(Class<?> c) {
        return c.getSimpleName().toLowerCase();
    }

    public static String createTableSql(Class<?> c) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName(c) + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(c)) {
            if (f.getName().equals("id")) continue;
            Class<?> t = f.getType();
            sql.append(", ").append(f.getName()).append(t == String.class ? " TEXT"
                    : t == float.class || t == double.class ? " REAL" : " INTEGER");
            Column column = f.getAnnotation(Column.class);
            if (column != null && column.unique()) sql.append(" UNIQUE");
        }
        return sql.append(")").toString();
    }

    public static <T> T read(Class<T> c, Cursor cursor) {
        try {
            T row = c.getDeclaredConstructor().newInstance();
            for (Field f : columns(c)) {
                int i = cursor.getColumnIndex(f.getName());
                if (i < 0 || cursor.isNull(i)) continue;
                Class<?> t = f.getType();
                if (t == String.class) f.set(row, cursor.getString(i));
                else if (t == int.class) f.setInt(row, cursor.getInt(i));
                else if (t == long.class) f.setLong(row, cursor.getLong(i));
                else if (t == boolean.class) f.setBoolean(row, cursor.getInt(i) != 0);
                else if (t == float.class) f.setFloat(row, cursor.getFloat(i));
                else if (t == double.class) f.setDouble(row, cursor.getDouble(i));
            }
            return row;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Field> columns(Class<?> c) {
        List<Field> fields = new ArrayList<>();
        for (Field f : c.getDeclaredFields()) {
            int m = f.getModifiers();
            Class<?> t = f.getType();
            if (Modifier.isStatic(m) || Modifier.isTransient(m)) continue;
            if (!t.isPrimitive() && t != String.class) continue;
            f.setAccessible(true);
            fields.add(f);
        }
        return fields;
    }
}
