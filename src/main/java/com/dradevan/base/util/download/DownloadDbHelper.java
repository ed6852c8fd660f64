/*
 * Keeps download state in the SQLite database download.db, one download_info row per file name,
 * holding URL, path, finished flag, bytes written, running flag and total size. DownloadManager
 * reads a row through findProgressByFileName to resume or skip a download. It rewrites the row
 * through insertOrReplace after each chunk and on completion. Raising the constructor's version
 * makes onUpgrade drop and recreate the table, discarding every stored row.
 */
package com.dradevan.base.util.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.dradevan.base.bean.ProgressBean;

import java.util.HashMap;
import java.util.Map;

public class DownloadDbHelper extends SQLiteOpenHelper {


    public DownloadDbHelper(Context context) {
        super(context, "download.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createAllTable(db);
        createIndex(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            clearAll(db);
        }
    }

    public void clearAll(SQLiteDatabase db) {
        // Drop, create and index run in one transaction, so a failure in any step rolls back all
        // of them; the exception is printed and rethrown.
        db.beginTransaction();
        try {
            dropAllTable(db);
            createAllTable(db);
            createIndex(db);
            db.setTransactionSuccessful();
        } catch(Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            db.endTransaction();
        }
    }



    private void createIndex(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX file_name ON download_info(file_name)");
    }

    private void dropAllTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE download_info");
    }

    private static final String DOWNLOAD_INFO =
            "CREATE TABLE download_info(" +
                    "file_name TEXT PRIMARY KEY NOT NULL," +
                    "url TEXT," +
                    "path TEXT," +
                    "finished INTEGER," +
                    "progress INTEGER," +
                    "is_running INTEGER," +
                    "size INTEGER" +
                    ")";
    /**
     * Column order matches the table and the INSERT below; queryMap reads only these names.
     */
    private static final String[] DOWNLOAD_COLUMN = new String []{"file_name","url","path","finished","progress","is_running","size"};

    private void createAllTable(SQLiteDatabase db) {
        db.execSQL(DOWNLOAD_INFO);
    }

    public ProgressBean findProgressByFileName(String fileName){
        // Any exception is printed and turns into null, the same result as no matching row.
        SQLiteDatabase db = getWritableDatabase();
        String selection = "file_name = ?";
        String[] selectionArgs = { fileName };
        try {
            Cursor czUser = db.query("download_info", DOWNLOAD_COLUMN, selection, selectionArgs, null, null, null, null);
            Map<String, Object> resultMap = queryMap(czUser, DOWNLOAD_COLUMN);
            if(resultMap != null){
                ProgressBean bean = new ProgressBean();
                bean.setFileName((String)resultMap.get("file_name"));
                bean.setPath((String)resultMap.get("path"));
                bean.setUrl((String)resultMap.get("url"));
                // INTEGER columns come back from queryMap as Long, which is why these casts use
                // Long.
                bean.setFinished((Long)resultMap.get("finished"));
                bean.setProgress((Long)resultMap.get("progress"));
                bean.setRunning((Long)resultMap.get("is_running"));
                bean.setSize((Long)resultMap.get("size"));
                return bean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void insertOrReplace(ProgressBean info) {
        // file_name is the primary key, so a record without one is skipped. With REPLACE, a later
        // save under the same name overwrites the earlier row.
        if(TextUtils.isEmpty(info.getFileName())){
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        // String.valueOf stores a null URL or path as the text "null", not as SQL NULL.
        db.execSQL("INSERT OR REPLACE " +
                "INTO download_info (file_name,url,path,finished,progress,is_running,size)" +
                "VALUES " +
                "(?,?,?,?,?,?,?)",
                new Object[]{
                        info.getFileName(),
                        String.valueOf(info.getUrl()),
                        String.valueOf(info.getPath()),
                        info.getFinished(),
                        info.getProgress(),
                        info.getIsRunning(),
                        info.getSize()});
    }


    /**
     * Reads only the first row into a map keyed by column name, or returns null when there is no
     * row. If columns is null, empty or longer than the cursor's own list, every cursor column is
     * used. INTEGER becomes Long, FLOAT becomes Float, TEXT becomes String and NULL becomes a null
     * value. BLOB columns get no key. The cursor is closed before returning.
     */
    private Map<String, Object> queryMap(Cursor cursor, String[] columns) {
        Map<String, Object> map = null;
        String[] colus = cursor.getColumnNames();
        if (columns == null || columns.length == 0 || columns.length > colus.length)
            columns = colus;
        if (cursor.moveToFirst()) {
            map = new HashMap<>();
            final int LEN = columns.length;
            int idx;
            for (int i = 0; i < LEN; i++) {
                String c = columns[i];
                idx = cursor.getColumnIndex(c);
                switch (cursor.getType(idx)) {
                    case Cursor.FIELD_TYPE_NULL:
                        map.put(c, null);
                        break;
                    case Cursor.FIELD_TYPE_INTEGER:
                        map.put(c, cursor.getLong(idx));
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        map.put(c, cursor.getFloat(idx));
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        map.put(c, cursor.getString(idx));
                        break;
                    case Cursor.FIELD_TYPE_BLOB:
                        break;
                }
            }
        }
        cursor.close();
        return map;
    }
}
