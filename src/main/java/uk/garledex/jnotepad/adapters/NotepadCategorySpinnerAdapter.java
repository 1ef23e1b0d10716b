/*
 * Keeps the category spinner in step with the model: each change rebuilds a fresh ArrayAdapter of
 * category names plus a trailing add-category entry, and selections flow back to the handler.
 * Picking the trailing entry opens the add dialog and snaps the spinner back to the handler's
 * selected index.
 */
package uk.garledex.jnotepad.adapters;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import uk.garledex.jnotepad.R;
import uk.garledex.jnotepad.model.NotepadCategoryModel;

/**
 * Class that handles the adapter for the Category Spinner
 */
public class NotepadCategorySpinnerAdapter implements AdapterView.OnItemSelectedListener
{
	private NotepadCategoryHandler _handler;
	private final String _addCategoryString;

	private final int _singleItemRes = R.layout.simple_spinner_item;
	private final int _dropdownRes = R.layout.simple_spinner_dropdown_item;

	public NotepadCategorySpinnerAdapter(NotepadCategoryHandler handler){

		_handler = handler;
		_handler.getSpinner().setOnItemSelectedListener(this);

		// Label for the extra last row: " + " followed by the localized AddCategory string.
		_addCategoryString =  String.format(" + %s", _handler.getContext().getResources().getString(R.string.AddCategory));

		refresh();
	}

	private void refresh(){
		_handler.getSpinner().setAdapter(getAdapter());
	}

	private String[] getTitles(){
		// One slot more than there are categories; with three categories the array holds four
		// titles, names at 0 to 2 and the add entry at 3.
		String[] titleArray = new String[_handler.getModel().getCategories().size() + 1];
		int idx = 0;
		for(NotepadCategoryModel cat : _handler.getModel().getCategories()){
			titleArray[idx] = cat.getCategoryName();
			idx++;
		}

		//Add an option to add a category
		titleArray[idx] = _addCategoryString;

		return titleArray;
	}

	private ArrayAdapter getAdapter(){
		ArrayAdapter<String> adapter =  new ArrayAdapter<String>(_handler.getContext(),
			   _singleItemRes, getTitles());
		adapter.setDropDownViewResource(_dropdownRes);

		return adapter;
	}

	public void addCategory(NotepadCategoryModel cat){
		// The handler updates the model before calling this, so rebuilding the titles from the
		// model picks up the new category.
		refresh();
	}

	public void removeCategory(NotepadCategoryModel cat){
		refresh();
	}

	public void setSelected(int idx){
		_handler.getSpinner().setSelection(idx);
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
	{
		// Positions at or past the category count can only be the trailing add entry.
		if(position >= _handler.getModel().getCategories().size()){
			//Add category
			_handler.showAddCategoryDialog();

			//Reset to selected category
			setSelected(_handler.getSelectedIdx());
		}else{
			_handler.setSelected(position);
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView)
	{

	}



}
