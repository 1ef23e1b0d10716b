/*
 * Persists notes in the items table, each tied to a category by cat_id, and converts rows into
 * NotepadItemModel objects. Reads go through getItems for a whole category or getItem for one id;
 * writes use addItem, which inserts a bare row, and updateItem, which fills in the rest. Every
 * method opens a database via getDB and closes it in finally, so no connection outlives a call.
 */
package uk.garledex.jnotepad.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import uk.garledex.jcommon.Database.TableBase;
import uk.garledex.jcommon.Helpers.DateHelper;
import uk.garledex.jnotepad.model.NotepadCategoryModel;
import uk.garledex.jnotepad.model.NotepadItemModel;

public class NotepadItemTable extends TableBase
{
	public static final String TABLE_NAME = "items";

	// Columns
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_CAT_ID = "cat_id";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_ORDER = "item_order";
	public static final String COLUMN_CREATION_DATE = "creation_date";
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_PASSWORD = "password";

	private static final String TABLE_CREATE =
					"create table " + TABLE_NAME +
									"(" + COLUMN_ID + " integer primary key autoincrement, " +
									COLUMN_CAT_ID + " integer," +
									COLUMN_NAME + " text," +
									COLUMN_ORDER + " integer," +
									COLUMN_CREATION_DATE + " date," +
									COLUMN_CONTENT + " text, " +
									COLUMN_PASSWORD + " text" +
									");"
					;

	@Override
	public void onCreate(SQLiteDatabase pDatabase, Context pContext)
	{
		pDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		pDatabase.execSQL(TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase pDatabase, Context pContext, int pOldVersion, int pNewVersion)
	{
	}

	public List<NotepadItemModel> getItems(int catId){
		List<NotepadItemModel> items;

		SQLiteDatabase database = getDB();
		try
		{
			items = new ArrayList<>();
			// Items are ordered alphabetically by name rather than by item_order.
			String sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_CAT_ID + " = " + catId + " ORDER BY " + COLUMN_NAME + " ASC";

			// execute the query results will be save in Cursor c
			Cursor c = database.rawQuery(sql, null);

			// On an empty result moveToFirst leaves the cursor after the last row, so the loop
			// body never runs and an empty list is returned.
			c.moveToFirst();

			while (!c.isAfterLast())
			{
				int id = c.getInt(c.getColumnIndex(COLUMN_ID));
				String itemName = c.getString(c.getColumnIndex(COLUMN_NAME));
				int order = c.getInt(c.getColumnIndex(COLUMN_ORDER));
				String content = c.getString(c.getColumnIndex(COLUMN_CONTENT));
				// creation_date is stored as text and turned back into a Date through DateHelper.
				Date creationDate = DateHelper.getDateString(c.getString(c.getColumnIndex(COLUMN_CREATION_DATE)));
				String password =  c.getString(c.getColumnIndex(COLUMN_PASSWORD));

				NotepadItemModel item = new NotepadItemModel(id, itemName);
				item.setOrder(order);
				item.setContent(content);
				item.setDate(creationDate);
				item.setHashedPassword(password);
				items.add(item);
				c.moveToNext();
			}

			c.close();

		} finally
		{
			if(database != null){
				database.close();
			}
		}

		return items;
	}

	public NotepadItemModel getItem(int itemId){
		NotepadItemModel item = null;
		SQLiteDatabase database = getDB();
		try
		{
			// Returns null when no row has this id, since the block below only runs on a non-empty
			// cursor.
			String sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_ID + " = " + itemId;

			// execute the query results will be save in Cursor c
			Cursor c = database.rawQuery(sql, null);

			c.moveToFirst();

			if (!c.isAfterLast())
			{
				int id = c.getInt(c.getColumnIndex(COLUMN_ID));
				String itemName = c.getString(c.getColumnIndex(COLUMN_NAME));
				int order = c.getInt(c.getColumnIndex(COLUMN_ORDER));
				String content = c.getString(c.getColumnIndex(COLUMN_CONTENT));
				Date creationDate = DateHelper.getDateString(c.getString(c.getColumnIndex(COLUMN_CREATION_DATE)));
				String password = c.getString(c.getColumnIndex(COLUMN_PASSWORD));

				item = new NotepadItemModel(id, itemName);
				item.setOrder(order);
				item.setContent(content);
				item.setDate(creationDate);
				item.setHashedPassword(password);
			}

			c.close();

		} finally
		{
			if(database != null){
				database.close();
			}
		}

		return item;
	}

	public NotepadItemModel addItem(NotepadCategoryModel cat, String text) throws Exception {
		NotepadItemModel item;

		SQLiteDatabase database = getDB();
		try
		{
			ContentValues _Values = new ContentValues();
			_Values.put(COLUMN_CAT_ID, cat.getID());
			_Values.put(COLUMN_NAME, text);
			// Only category id, name and creation date are set; order, content and password stay
			// null until updateItem writes them.
			_Values.put(COLUMN_CREATION_DATE, DateHelper.getDateString(new Date()));

			long latestItemId = database.insert(TABLE_NAME, null, _Values);

			// If error or not
			if (latestItemId <= 0)
			{
				throw new Exception("There was a problem adding the item to the database");
			}

			item = new NotepadItemModel((int)latestItemId, text);

		} finally
		{
			if(database != null){
				database.close();
			}
		}

		return item;
	}

	/**
	 * Two-step save: insert a row carrying just the name, copy its generated id onto the caller's
	 * model, then update that row with all the model's fields. Exceptions from either step reach
	 * the caller.
	 */
	public void addItem(NotepadCategoryModel cat, NotepadItemModel model) throws Exception{
		NotepadItemModel tempModel = addItem(cat, model.getName());
		model.setItemId(tempModel.getItemID());
		updateItem(model);
	}

	public boolean updateItem(NotepadItemModel item) throws Exception
	{
		SQLiteDatabase database =  getDB();

		//Make sure we keep it encrypted
		if(item.getHashedPassword() != null && !item.getHashedPassword().isEmpty()){
			item.encryptNote();
		}

		try
		{
			ContentValues _Values = new ContentValues();
			_Values.put(COLUMN_NAME, item.getName());
			_Values.put(COLUMN_ORDER, item.getOrder());
			_Values.put(COLUMN_CONTENT, item.getContent());
			// Each update overwrites creation_date with the current time.
			_Values.put(COLUMN_CREATION_DATE, DateHelper.getDateString(new Date()));
			_Values.put(COLUMN_PASSWORD, item.getHashedPassword());

			int rowsAffected = database.update(TABLE_NAME, _Values, COLUMN_ID + " =? ", new String[]{
							String.valueOf(item.getItemID())});

			// Zero affected rows means no item had this id, which is reported as an exception
			// rather than a false return.
			if (rowsAffected <= 0)
			{
				throw new Exception("No rows updated");
			}
		} finally
		{
			if(database != null){
				database.close();
			}
		}

		return true;
	}

	public boolean deleteItem(NotepadItemModel item){
		SQLiteDatabase database =  getDB();
		try{
			String id = String.valueOf(item.getItemID());
			// Returns false if no row matched the item's id.
			int del = database.delete(TABLE_NAME, COLUMN_ID + "=?", new String[] { id });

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

	public boolean deleteItems(NotepadCategoryModel cat){
		SQLiteDatabase database =  getDB();
		try{
			String id = String.valueOf(cat.getID());
			int del = database.delete(TABLE_NAME, COLUMN_CAT_ID + "=?", new String[] { id });
			// Succeeds only when the deleted row count equals the number of items held in the
			// category model; for example, three rows deleted for a model listing two items
			// returns false, though the rows are already gone.
			if(del != cat.getItems().size()) {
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
