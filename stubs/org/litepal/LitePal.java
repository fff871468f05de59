/*
 * Replacement for LitePal (org.litepal), which the registry does not serve. It has only the members
 * this app calls, and keeps the rows in Android's own SQLite: the database named by
 * assets/litepal.xml (dbname, version), with one table for each class listed there.
 */
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LitePal {

    private static Context context;
    private static SQLiteOpenHelper helper;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
        helper = null;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            String name = "litepal";
            int version = 1;
            List<String> classes = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                    if (e != XmlPullParser.START_TAG) continue;
                    switch (parser.getName()) {
                        case "dbname": name = parser.getAttributeValue(null, "value"); break;
                        case "version": version = Integer.parseInt(parser.getAttributeValue(null, "value")); break;
                        case "mapping": classes.add(parser.getAttributeValue(null, "class")); break;
                        default: break;
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("assets/litepal.xml can't be read", e);
            }
            helper = new SQLiteOpenHelper(context, name + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (String c : classes) {
                        try {
                            db.execSQL(LitePalSupport.createTableSql(Class.forName(c)));
                        } catch (ClassNotFoundException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    onCreate(db);
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = getDatabase().query(LitePalSupport.tableName(modelClass), null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                list.add(LitePalSupport.read(modelClass, cursor));
            }
        }
        return list;
    }

    public static int delete(Class<?> modelClass, long id) {
        return getDatabase().delete(LitePalSupport.tableName(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }
}
