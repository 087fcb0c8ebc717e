/*
 * Caches two lists of promo apps in a local SQLite database, one table per list, both with the
 * same columns. Every write goes through one shared insert helper, which copies an Application's
 * name, package name and icon URL into a row. The auto-increment id records each row's place, and
 * getMoreApps sorts by it to rebuild the Application objects in the order they were added. Adding
 * and clearing are separate calls, so adding rows without clearing first appends them after the
 * ones already cached. Only the more-apps table has read methods here.
 */
package utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dwi.lib.models.Application;

import java.util.ArrayList;

/**
 * Caches the promo lists: one table for the more-apps list and one for the share-apps list,
 * each row holding an app's name, package name and icon URL in the order added.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "promo_apps.db";
    /**
     * Raising this number makes onUpgrade drop both tables and create them again empty, so every
     * cached row is lost.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_MORE_APPS = "more_apps";
    private static final String TABLE_SHARE_APPS = "share_apps";

    private static final String COLUMN_ID = "id";
    private static final String COLUMN_APP_NAME = "app_name";
    private static final String COLUMN_PACKAGE_NAME = "package_name";
    private static final String COLUMN_APP_ICON = "app_icon";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onCreate when the database file is first opened, and this is the
        // only place the tables are created.
        db.execSQL(createTable(TABLE_MORE_APPS));
        db.execSQL(createTable(TABLE_SHARE_APPS));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MORE_APPS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHARE_APPS);
        onCreate(db);
    }

    /**
     * Both tables share this schema. The table name is pasted into the SQL text, so only the two
     * table constants are passed in.
     */
    private static String createTable(String table) {
        return "CREATE TABLE " + table + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_APP_NAME + " TEXT, "
                + COLUMN_PACKAGE_NAME + " TEXT, "
                + COLUMN_APP_ICON + " TEXT)";
    }

    public void addMoreApp(Application app) {
        insert(TABLE_MORE_APPS, app);
    }

    public void addShareApp(Application app) {
        insert(TABLE_SHARE_APPS, app);
    }

    private void insert(String table, Application app) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_APP_NAME, app.getAppName());
        values.put(COLUMN_PACKAGE_NAME, app.getPackageName());
        values.put(COLUMN_APP_ICON, app.getAppIcon());
        // The first call to getWritableDatabase opens or creates the file, so the first insert can
        // trigger onCreate.
        getWritableDatabase().insert(table, null, values);
    }

    public void clearMoreApps() {
        getWritableDatabase().delete(TABLE_MORE_APPS, null, null);
    }

    public void clearShareApps() {
        getWritableDatabase().delete(TABLE_SHARE_APPS, null, null);
    }

    /**
     * Returns the cached more-apps rows in the order they were added.
     */
    public ArrayList<Application> getMoreApps() {
        ArrayList<Application> apps = new ArrayList<>();
        // Ordering by id returns rows in the order they were inserted. The loop reads the columns
        // by position, 0 to 2, in the order of this projection.
        Cursor cursor = getReadableDatabase().query(TABLE_MORE_APPS,
                new String[]{COLUMN_APP_NAME, COLUMN_PACKAGE_NAME, COLUMN_APP_ICON},
                null, null, null, null, COLUMN_ID);
        try {
            while (cursor.moveToNext()) {
                Application app = new Application();
                app.setAppName(cursor.getString(0));
                app.setPackageName(cursor.getString(1));
                app.setAppIcon(cursor.getString(2));
                apps.add(app);
            }
        } finally {
            // Closing in finally releases the cursor even when building an Application throws.
            cursor.close();
        }
        return apps;
    }

    /**
     * Returns 1 when more-apps rows are cached, else 0.
     */
    public int getMoreAppsFlag() {
        // queryNumEntries counts the rows, so 3 cached rows give 1 and an empty table gives 0.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_MORE_APPS) > 0 ? 1 : 0;
    }
}
