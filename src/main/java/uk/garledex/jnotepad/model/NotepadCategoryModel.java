package uk.garledex.jnotepad.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import uk.garledex.jcommon.Helpers.StringHelper;
import uk.garledex.jnotepad.R;
import uk.garledex.jnotepad.database.DatabaseHelper;
import uk.garledex.jnotepad.preferences.NotepadPreferenceHelper;

/**
 * Represents a category of notes.
 */
public class NotepadCategoryModel
{
 /** The ID of the category */
 private int _categoryId;

 /** The name of the category */
 private String _categoryName;

 /** The ordering ID of the category */
 private int _order;

 /** The contents of the category */
 private List<NotepadItemModel> _items;

 /**
  * Stays null until setDbh is called. While it is null, addItemInternal rejects every item, so
  * setItems and addItem leave the list unchanged.
  */
 private DatabaseHelper _dbh;

 // ----------------------------------------------------------------------------------------------
 // --------------------------------- Constructors -----------------------------------------------
 // ----------------------------------------------------------------------------------------------

 /**
  * Creates a new {@link NotepadCategoryModel} object.  Initialise all the data values.
  *
  * @param name  The category name.
  */
 public NotepadCategoryModel( int category_id, String name, int order )
 {
  _categoryId = category_id;
  _categoryName = name;
  _order = order;
  // Starts as an empty list so that size() and add work before any items are loaded.
  _items = new ArrayList<>();
 }

 // ----------------------------------------------------------------------------------------------
 // ---------------------------------- Public Methods --------------------------------------------
 // ----------------------------------------------------------------------------------------------

 public void setItems( List<NotepadItemModel> items )
 {
  // Replaces the contents rather than appending. Every item goes through addItemInternal, so with
  // no database helper set the list ends up empty.
  _items.clear();
  for ( NotepadItemModel item : items )
   addItemInternal( item );
 }

 /**
  * Adds a note to the {@link NotepadCategoryModel}.
  * <p/>
  * @return {@code NotepadItemModel} The newly created item. If it couldn't be created, it will return null.
  */
 public NotepadItemModel addItem()
 {
  NotepadItemModel item = null;

  try
  {
   // If the table call throws, item stays null and addItemInternal returns null without touching
   // the list.
   item = _dbh.getItemTable().addItem( this, StringHelper.getString( R.string.NewItemHint ) );
  }
  catch ( Exception ex )
  {
  }

  return addItemInternal( item );
 }

 public NotepadItemModel addItem( NotepadItemModel model )
 {
  try
  {
   _dbh.getItemTable().addItem( this, model );
  }
  catch ( Exception ex )
  {
   // As in addItem(), an item that could not be stored is not added to the list.
   model = null;
  }

  return addItemInternal( model );
 }

 /**
  * Single gate for the in-memory list. Returns null and adds nothing when the item is null or no
  * database helper has been set; otherwise adds the same item and returns it.
  */
 private NotepadItemModel addItemInternal( NotepadItemModel item )
 {
  if ( item == null || _dbh == null )
   item = null;
  else
   _items.add( item );

  return item;
 }

 /**
  * Removes a note/item from the category.
  * <p/>
  * @param item The item to remove.
  */
 public void removeItem( NotepadItemModel item )
 {
  // The database row is deleted before the list entry is removed. This requires setDbh to have
  // been called first.
  _dbh.getItemTable().deleteItem( item );
  _items.remove( item );
 }

 /**
  * Gets all the items in the category.
  * <p/>
  * @return The items in the category.
  */
 public List<NotepadItemModel> getItems()
 {
  // Returns the live list, so changes made by callers affect this category directly.
  return _items;
 }

 /**
  * Gets the name of the category.
  * <p/>
  * @return The category name.
  */
 public String getCategoryName()
 {
  return _categoryName;
 }

 /**
  * Gets the category ID.
  * <p/>
  * @return The category ID.
  */
 public int getID()
 {
  return _categoryId;
 }

 /**
  * Get the category collection order.
  * <p/>
  * @return The order of the category in the collection.
  */
 public int getOrder()
 {
  return _order;
 }

 /**
  * Sets the database handler for this category.
  *
  * @param dbh The database handler.
  */
 public void setDbh( DatabaseHelper dbh )
 {
  _dbh = dbh;
 }

 /**
  * Gets the next item order number.
  *
  * @return The next item order number.
  */
 private int getNextItemOrderNumber()
 {
  // Returns 0 when the category has no items.
  int order = 0;

  // If the category has items, find the next order number.
  if ( _items != null && _items.size() > 0 )
  {
   Comparator<NotepadItemModel> comparator = new NotepadItemModel.ItemOrderComparator();
   NotepadItemModel item;

   // Is new item at top preference on?
   if ( NotepadPreferenceHelper.getNewItemsAtTop() )
   {
    // If it is, find the min order number, and set this to one less than it.
    item = Collections.min( _items, comparator );

    if ( item != null ) order = item.getOrder() - 1;
   }
   else
   // Find the current max value, and set this value to one more than it.
   {
    item = Collections.max( _items, comparator );
    if ( item != null ) order = item.getOrder() + 1;
   }
  }

  return order;
 }

 /**
  * Returns the smallest order number for any of the items.
  *
  * @return The smallest order number.
  */
 public int getSmallestOrderNumber()
 {
  // Returns 0 when the category has no items.
  int order = 0;

  // If the category has items, find the smallest order number.
  if ( _items != null && _items.size() > 0 )
  {
   Comparator<NotepadItemModel> comparator = new NotepadItemModel.ItemOrderComparator();
   NotepadItemModel item = Collections.min( _items, comparator );

   if ( item != null ) order = item.getOrder();
  }
  return order;
 }

 @Override
 public String toString()
 {
  return String.format( "{CAT - ID: %d. Name: %s. Order: %d. Items: %d}", _categoryId, _categoryName, _order, _items.size() );
 }

 // ----------------------------------------------------------------------------------------------
 // ---------------------------------- Nested Class ----------------------------------------------
 // ----------------------------------------------------------------------------------------------

 /**
  * Comparator to compare the ordering of categories. Used to order the categories when the categories
  * are queried from the database.
  */
 public static class CategoryOrderComparator implements Comparator< NotepadCategoryModel >
 {
  @Override
  /**
   * Compares two categories to validate their order.
   * <p/>
   * @param  cat1 The first category.
   * @param  cat2 The second category.
   */
  public int compare( NotepadCategoryModel cat1, NotepadCategoryModel cat2 )
  {
   // Categories sort in ascending order value.
   return Double.compare( cat1.getOrder(), cat2.getOrder() );
  }
 }
}
