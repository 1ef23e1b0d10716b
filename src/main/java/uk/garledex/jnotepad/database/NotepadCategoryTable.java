/*
 * Stores categories as rows of id, name, order and a password column, and maps them to and from
 * NotepadCategoryModel. Each public method opens its own database through getDB and closes it in a
 * finally block, except the three-argument addCategory, which writes through a database the caller
 * already holds so it can run inside onCreate. Table creation drops any old table first and seeds
 * one default category at order 0.
 */
package uk.garledex.jnotepad.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.garledex.jcommon.Database.TableBase;
import uk.garledex.jcommon.Helpers.ContextHelper;
import uk.garledex.jnotepad.R;
import uk.garledex.jnotepad.model.NotepadCategoryModel;

public class NotepadCategoryTable extends TableBase
{
	public static final String TABLE_NAME = "category";

	// Columns
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_ORDER = "cat_order";
	public static final String COLUMN_PASSWORD = "cat_password";

	private static final String TABLE_CREATE =
					"create table " + TABLE_NAME + "(" + COLUMN_ID
									+ " integer primary key autoincrement, "
									+ COLUMN_NAME + " text, "
									+ COLUMN_ORDER + " integer, "
									+ COLUMN_PASSWORD + " text);";

	@Override
	public void onCreate(SQLiteDatabase pDatabase, Context pContext)
	{
		pDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		pDatabase.execSQL(TABLE_CREATE);

		//Add a default category after table creation
		try{
			// Any exception while adding the default category is caught and ignored, so table
			// creation still succeeds, just without that row.
			addCategory(ContextHelper.getActivity().getString(R.string.NewItemHint), 0, pDatabase);
		}catch(Exception e){

		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase pDatabase, Context pContext, int pOldVersion, int pNewVersion)
	{
	}

	public List<NotepadCategoryModel> getCategories(){
		List<NotepadCategoryModel> categories;

		SQLiteDatabase database = getDB();
		try
		{
			categories = new ArrayList<>();
			// Rows come back ordered by cat_order and the list is then sorted again with
			// CategoryOrderComparator; only id, name and order are read.
			String sql = "SELECT * FROM " + TABLE_NAME + " ORDER BY " + COLUMN_ORDER + " ASC";

			// execute the query results will be save in Cursor c
			Cursor c = database.rawQuery(sql, null);

			c.moveToFirst();

			while (!c.isAfterLast())
			{
				int id = c.getInt(c.getColumnIndex(COLUMN_ID));
				String catName = c.getString(c.getColumnIndex(COLUMN_NAME));
				int order = c.getInt(c.getColumnIndex(COLUMN_ORDER));

				NotepadCategoryModel cat = new NotepadCategoryModel(id, catName, order);
				categories.add(cat);
				c.moveToNext();
			}

			c.close();

			Collections.sort(categories, new NotepadCategoryModel.CategoryOrderComparator());

		} finally
		{
			if(database != null){
				database.close();
			}
		}

		return categories;
	}

	/**
	 * Wraps the three-argument overload with a database opened just for this insert; exceptions
	 * from the insert reach the caller after the database is closed.
	 */
	public NotepadCategoryModel addCategory(String catName, int order)throws Exception{
		SQLiteDatabase database =  getDB();
		try{
			return addCategory(catName, order, database);
		}
		finally{
			if(database != null){
				database.close();
			}
		}

	}

	/**
	 * Adds a category using an already opened database, as needed during table creation.
	 *
	 * @param catName name of the category
	 * @param order position of the category
	 * @param database open database to insert into
	 * @return the added category
	 * @throws Exception if the insert fails
	 */
	public NotepadCategoryModel addCategory(String catName, int order, SQLiteDatabase database) throws Exception
	{
		ContentValues _Values = new ContentValues();
		_Values.put(COLUMN_NAME, catName);
		_Values.put(COLUMN_ORDER, order);

		// SQLiteDatabase.insert returns the new row id, or -1 on failure, so any value at or below
		// zero is treated as an error.
		long latestCatId = database.insert(TABLE_NAME, null, _Values);

		// If error or not
		if (latestCatId <= 0)
		{
			throw new Exception("There was a problem adding the category to the database");
		}

		// The long row id is narrowed to int for the model.
		return new NotepadCategoryModel((int)latestCatId, catName, order);
	}

	public boolean deleteCategory(NotepadCategoryModel cat){
		SQLiteDatabase database =  getDB();
		try{
			String id = String.valueOf(cat.getID());
			int del = database.delete(TABLE_NAME, COLUMN_ID + "=?", new String[] { id });

			// Returns false when no row had the category's id; the category's items are not
			// touched here.
			if(del < 1) {
				return false;
			}
		}finally{
			if(database != null){
				database.close();
			}
		}

		return true;
	}
}
