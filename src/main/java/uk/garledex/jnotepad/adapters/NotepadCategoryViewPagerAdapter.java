package uk.garledex.jnotepad.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.HashMap;

import uk.garledex.jnotepad.fragments.NotepadCategoryFragment;
import uk.garledex.jnotepad.model.NotepadCategoryModel;

/**
 * Class to handle the viewPager adapter to display all categories and all notes within them
 */
public class NotepadCategoryViewPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener
{

	private NotepadCategoryHandler _handler;
	/**
	 * Maps each category to the fragment most recently created for it. Entries are added only in
	 * getItem.
	 */
	private HashMap<NotepadCategoryModel,NotepadCategoryFragment> _categories;

	public NotepadCategoryViewPagerAdapter(NotepadCategoryHandler handler)
	{
		super(handler.getFm());
		_handler = handler;

		_categories = new HashMap<NotepadCategoryModel, NotepadCategoryFragment>();

		// Page changes report to the handler, which keeps the spinner in step with the pager.
		_handler.getViewPager().setOnPageChangeListener(this);
		_handler.getViewPager().setAdapter(this);
		_handler.getViewPager().setCurrentItem(0);
	}

	/**
	 * Builds a new fragment on every call and records it as the current page for that category.
	 */
	@Override
	public Fragment getItem(int position)
	{
		NotepadCategoryFragment view = null;
		if(_handler.getModel().getCategories().size() >= position){
			NotepadCategoryModel cat = _handler.getModel().getCategories().get(position);
			if(cat != null){
				view = NotepadCategoryFragment.newInstance(_handler,cat);
				_categories.put(cat, view);
			}
		}

		return view;

	}

	@Override
	public int getCount()
	{
		return _handler.getModel().getCategories().size();
	}


	@Override
	public CharSequence getPageTitle(int position)
	{
		CharSequence title = null;

		if(_handler.getModel().getCategories().size() >= position){
			NotepadCategoryModel cat = _handler.getModel().getCategories().get(position);
			if(cat != null){
				title = cat.getCategoryName();
			}
		}

		return title;
	}

	/**
	 * Refreshes the view pager adapter.
	 */
	private void refresh(){
		notifyDataSetChanged();
	}

	/**
	 * Adds a category to the view pager adapter
	 * @param cat Category to add
	 */
	public void addCategory(NotepadCategoryModel cat){
		refresh();
	}

	/**
	 * Removes a category from the view pager adapter
	 * @param cat Category to remove
	 */
	public void removeCategory(NotepadCategoryModel cat){
		refresh();
	}

	/**
	 * Returning POSITION_NONE for every page makes notifyDataSetChanged discard and recreate all
	 * pages. Added or removed categories then show up and page indexes shift with the model.
	 */
	@Override
	public int getItemPosition(Object object)
	{
		//Hack for NotifyDataSetChanged to update.
		return POSITION_NONE;

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{

	}

	/*
		Gets the category we're currently on and tell the rest of the model/adapters at the same time.
	 */
	@Override
	public void onPageSelected(int position)
	{
		// Swipes go through the handler so the spinner follows the page.
		_handler.setSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{

	}

	public void setSelected(int idx){
		_handler.getViewPager().setCurrentItem(idx);
	}

	public NotepadCategoryFragment getView(NotepadCategoryModel cat){
		// Returns null when the pager has not yet created a page for this category.
		return _categories.get(cat);
	}

}
