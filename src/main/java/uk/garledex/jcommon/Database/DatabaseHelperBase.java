/*
 * Subclasses supply a list of tables, and the helper forwards SQLiteOpenHelper's create and
 * upgrade callbacks to each table in list order, passing the stored Context along. A subclass must
 * call setup() before any table uses getDB(), because setup() gives each table its back-reference
 * to this helper.
 */
package uk.garledex.jcommon.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public abstract class DatabaseHelperBase extends SQLiteOpenHelper
{
    private final Context _context;

    public DatabaseHelperBase(Context context, String dbName, int dbVer)
    {
        // A null cursor factory selects the default cursors.
        super(context, dbName, null, dbVer);
        this._context = context;
    }

    protected void setup()
    {
        List<TableBase> tables = getTables();
        if (tables != null)
        {
            for (TableBase table : getTables())
            {
                table.setDBHelper(this);
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        List<TableBase> tables = getTables();
        // A null list is treated as having no tables.
        if (tables != null)
        {
            for (TableBase table : tables)
            {
                table.onCreate(db, this._context);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        List<TableBase> tables = getTables();
        if (tables != null)
        {
            for (TableBase table : tables)
            {
                table.onUpgrade(db, this._context, oldVersion, newVersion);
            }
        }
    }

    public abstract List<TableBase> getTables();
}
