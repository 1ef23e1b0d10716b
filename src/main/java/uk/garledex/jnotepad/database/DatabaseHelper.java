/*
 * Opens the notepad database at version 1 and owns one instance each of the category and item
 * tables, exposing them to callers and, through getTables, to the base helper.
 */
package uk.garledex.jnotepad.database;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import uk.garledex.jcommon.Database.DatabaseHelperBase;
import uk.garledex.jcommon.Database.TableBase;

public class DatabaseHelper extends DatabaseHelperBase {
	private static final int DB_VER = 1;
	private static final String DB_NAME = "notepadDB";

	private List<TableBase> _tables = new ArrayList<>();

	private NotepadCategoryTable _categoryTable;
	private NotepadItemTable _itemTable;

	public DatabaseHelper(Context context){
		super(context, DB_NAME, DB_VER);

		_categoryTable = new NotepadCategoryTable();
		_itemTable = new NotepadItemTable();

		_tables.add(_categoryTable);
		_tables.add(_itemTable);

		// Runs only after both tables are in _tables, so anything setup does with getTables sees
		// both of them.
		setup();
	}

	@Override
	public List<TableBase> getTables(){
		return _tables;
	}

	public NotepadCategoryTable getCategoryTable(){
		return _categoryTable;
	}

	public NotepadItemTable getItemTable(){
		return _itemTable;
	}
}
