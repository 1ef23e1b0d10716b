package uk.garledex.jnotepad.adapters;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Spinner;

import uk.garledex.jcommon.activities.BaseBarHandler;
import uk.garledex.jnotepad.dialogs.NotepadAddCategoryDialog;
import uk.garledex.jnotepad.dialogs.NotepadDeleteCategoryDialog;
import uk.garledex.jnotepad.fragments.NotepadCategoryFragment;
import uk.garledex.jnotepad.model.NotepadCategoryModel;
import uk.garledex.jnotepad.model.NotepadModel;

/**
 * Class that acts as a shared resource between spinnerAdapter and viewPagerAdapter
 * Contains reference to views, adapters and models. Contains functions to handle categories
 */
public class NotepadCategoryHandler
{
	private Spinner _spinner;
	private ViewPager _viewPager;

	private Context _context;
	private NotepadModel _model;
	private FragmentManager _fm;
	private View _dummy;

	private BaseBarHandler _baseBarHandler;

	private NotepadCategoryViewPagerAdapter _viewPagerAdapter;
	private NotepadCategorySpinnerAdapter _spinnerAdapter;
	/**
	 * Starts at -1 so the first setSelected call, even with 0, passes the change check and syncs
	 * both adapters.
	 */
	private int _selectedIdx = -1;

	public NotepadCategoryHandler(Context context, FragmentManager fm, NotepadModel model, Spinner spinner, ViewPager viewPager, View dummy, BaseBarHandler baseBarHandler)
	{
		_spinner = spinner;
		_viewPager = viewPager;
		_context = context;
		_model = model;
		_fm = fm;

		_dummy = dummy;
		_baseBarHandler = baseBarHandler;

		// Both adapter constructors call back into this handler's getters, so every field above
		// must be assigned before these lines run.
		_viewPagerAdapter = new NotepadCategoryViewPagerAdapter(this);
		_spinnerAdapter = new NotepadCategorySpinnerAdapter(this);
	}

	/**
	 * Sets the currently selected category and notifies corresponding adapters.
	 * @param idx 0-based index of the category
	 */
	public void setSelected(int idx)
	{
		// Each adapter's setSelected fires that view's own selection callback, which calls back
		// here with the same index. This check ends that loop.
		if (_selectedIdx != idx)
		{
			// Stored before the adapters are told, so the re-entrant call from their listeners
			// already sees the new index and returns.
			_selectedIdx = idx;

			_dummy.requestFocus();

			_viewPagerAdapter.setSelected(idx);
			_spinnerAdapter.setSelected(idx);
		}
	}

	/**
	 * Gets the currently selected category
	 * @return The _NotepadCategoryModel_ currently selected
	 */
	public NotepadCategoryModel getSelected()
	{
		NotepadCategoryModel model = null;
		// Returns null when there are no categories or when nothing has been selected yet (index
		// -1).
		if(_model.getCategories().size() > 0){
			int index = getSelectedIdx();
			if(index >= 0){
				model = _model.getCategories().get(index);
			}
		}

		return model;
	}

	/**
	 * Gets the currently selected category idx
	 * @return The idx currently selected
	 */
	public int getSelectedIdx()
	{
		return _selectedIdx;
	}

	/**
	 * Displays the category adding dialog
	 * If the user creates a new category this will be added to the spinner adapter and the viewPager adapter
	 */
	public void showAddCategoryDialog()
	{
		NotepadAddCategoryDialog dialog = new NotepadAddCategoryDialog();
		dialog.setHandler(this);
		dialog.show(_fm, "AddCategoryFragment");
	}

	/**
	 * Displays the confirmation dialog to ask whether the selected category should be deleted or not
	 * This category may or may not have notes associated with it.
	 * If the user completes the category deletion this will be removed from the spinner adapter and the viewPager adapter and the notes will be removed as well
	 */
	public void showDeleteCategoryDialog()
	{
		NotepadDeleteCategoryDialog dialog = new NotepadDeleteCategoryDialog();
		// The dialog is given the pager's current page index at the moment it opens.
		dialog.setCurrentItem(_viewPager.getCurrentItem());
		dialog.setHandler(this);
		dialog.show(_fm, "DeleteCategoryFragment");
	}

	/**
	 * Adds a new category to the model.
	 * This category will be added to the spinner adapter and viewpager adapter.
	 * @param categoryName name of the category to add
	 */
	public void addCategory(String categoryName)
	{
		NotepadCategoryModel cat = _model.addCategory(categoryName);
		if(cat != null){
			_spinnerAdapter.addCategory(cat);
			_viewPagerAdapter.addCategory(cat);

			// Selects the last position in the model's list, moving both spinner and pager to the
			// end.
			setSelected(_model.getCategories().size() - 1);
		}
	}

	/**
	 * Removes a category from the model.
	 * This will be removed from the spinner adapter and viewpager adapter.
	 * It will remove the category with the matching name.
	 * @param categoryName name of the category to remove
	 */
	public void removeCategory(String categoryName)
	{
		NotepadCategoryModel cat = _model.findCategory(categoryName);
		removeCategory(cat);
	}

	/**
	 * Removes a category from the model.
	 * This will be removed from the spinner adapter and viewpager adapter.
	 * @param categoryIdx 0-based index of the category from the model
	 */
	public void removeCategory(int categoryIdx)
	{

		// An empty category list makes this a no-op.
		if(_model.getCategories().size() > 0){
			NotepadCategoryModel cat = _model.getCategories().get(categoryIdx);
			removeCategory(cat);
		}
	}

	/**
	 * Removes a category from the model.
	 * This will be removed from the spinner adapter and viewpager adapter.
	 * @param cat Category to remove
	 */
	public void removeCategory(NotepadCategoryModel cat)
	{
		// The model is updated first because both adapters rebuild from the model's list. They do
		// not use the category argument.
		_model.removeCategory(cat);
		_spinnerAdapter.removeCategory(cat);
		_viewPagerAdapter.removeCategory(cat);
	}

	/**
	 * Adds an item to the page of the selected category. Does nothing when no category is
	 * selected.
	 */
	public void addNotepadItem(){
		NotepadCategoryModel cat = getSelected();
		if(cat != null){
			NotepadCategoryFragment view = _viewPagerAdapter.getView(cat);
			view.addNotepadItem();
		}
	}

	public void refreshCurrentCategory(){
		NotepadCategoryModel cat = getSelected();
		if(cat != null){

			// Items are reloaded into the model before redrawing. If the pager has not created a
			// fragment for this category, only the model is refreshed.
			_model.refreshItems(cat);
			NotepadCategoryFragment categoryFragment = _viewPagerAdapter.getView(cat);
			if(categoryFragment != null){
				categoryFragment.displayItemList();
			}
		}
	}

	public NotepadModel getModel(){
		return _model;
	}

	public Context getContext(){
		return _context;
	}

	public Spinner getSpinner()
	{
		return _spinner;
	}

	public ViewPager getViewPager()
	{
		return _viewPager;
	}

	public BaseBarHandler getBaseBarHandler(){
		return _baseBarHandler;
	}

	public FragmentManager getFm(){
		return _fm;
	}
}
