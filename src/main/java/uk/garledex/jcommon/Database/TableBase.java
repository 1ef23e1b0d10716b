/*
 * Base for one table's schema code: the owning helper calls onCreate and onUpgrade, and after
 * setDBHelper a subclass reaches the database through getDB().
 */
package uk.garledex.jcommon.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class TableBase
{
    protected DatabaseHelperBase _dbHelper;

    public abstract void onCreate(SQLiteDatabase db, Context context);

    public abstract void onUpgrade(SQLiteDatabase db, Context context, int oldVersion, int newVersion);

    public void setDBHelper(DatabaseHelperBase dbHelper)
    {
        this._dbHelper = dbHelper;
    }

    protected SQLiteDatabase getDB()
    {
        // The result stays null until setDBHelper has run.
        return this._dbHelper == null
                ? null
                : this._dbHelper.getWritableDatabase();
    }
}
