package uk.garledex.jnotepad.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import uk.garledex.jnotepad.database.DatabaseHelper;

/**
 * Represents the notepad items.
 */
public class NotepadModel
{
 /** The collection of categories (and items in the app) */
 private List< NotepadCategoryModel > _categories;

 /** The database helper classes */
 private DatabaseHelper _dbh;

 // ----------------------------------------------------------------------------------------------
 // --------------------------------- Constructor ------------------------------------------------
 // ----------------------------------------------------------------------------------------------

 /**
  * Creates a new {@link uk.garledex.jnotepad.model.NotepadModel} object.
  *
  * @param dbh Database Handler.
  */
 public NotepadModel( DatabaseHelper dbh )
 {
  _categories = new ArrayList<>();
  _dbh = dbh;
 }

 // ----------------------------------------------------------------------------------------------
 // ---------------------------------- Public Methods --------------------------------------------
 // ----------------------------------------------------------------------------------------------

 /**
  * Gets all the categories.
  *
  * @return The categories.
  */
 public List< NotepadCategoryModel > getCategories()
 {
  return _categories;
 }

 /**
  * Adds a category to the collection.
  *
  * @param category The category name to add.
  *
  * @return The added category, or null if it could not be added.
  */
 public NotepadCategoryModel addCategory( String category )
 {
  NotepadCategoryModel cat = null;

  try
  {
   // If the table call throws, cat stays null and nothing is added.
   cat = _dbh.getCategoryTable().addCategory( category, getNextCategoryOrderNumber() );
  }
  catch ( Exception ex )
  {
  }

  return addCategory( cat );
 }

 /**
  * Adds a category to the collection.
  *
  * @param cat The category to add.
  *
  * @return The added category (Either the parameter, or null.)
  */
 private NotepadCategoryModel addCategory( NotepadCategoryModel cat )
 {
  // A null category returns null. Otherwise its items are loaded from the database before it joins
  // the list.
  if ( cat != null )
  {
   // refreshItems also hands over the database helper. Without it, the category would reject every
   // item.
   refreshItems( cat );
   _categories.add( cat );
  }

  return cat;
 }

 /**
  * Remove the category from the list (and from the database). i.e. delete a category.
  *
  * @param cat Category to delete.
  */
 public void removeCategory( NotepadCategoryModel cat )
 {
  if ( cat != null )
  {
   // A null category is ignored. The category row goes first, then its items, then the in-memory
   // entry.
   _dbh.getCategoryTable().deleteCategory( cat );
   _dbh.getItemTable().deleteItems( cat );
   _categories.remove( cat );
  }
 }

 /**
  * Reloads all the items in the category.
  *
  * @param cat Category to refresh the items for.
  */
 public void refreshItems( NotepadCategoryModel cat )
 {
  if ( cat != null )
  {
   cat.setDbh(_dbh);
   // setDbh must come before setItems, because setItems drops every item while the helper is null.
   cat.setItems( _dbh.getItemTable().getItems( cat.getID() ) );
  }
 }

 /**
  * Find the category that represents the category name.
  *
  * @param categoryName The name to find.
  *
  * @return The category.
  */
 public NotepadCategoryModel findCategory( String categoryName )
 {
  for ( NotepadCategoryModel model : getCategories() )
  {
   // Returns the first exact, case-sensitive match, or null if there is none.
   if ( model.getCategoryName().equals( categoryName ) )
   {
    return model;
   }
  }
  return null;
 }

 /**
  * Appends to the current list without clearing it, so each call adds the stored categories again.
  */
 public void read()
 {
  List< NotepadCategoryModel > tempCats = _dbh.getCategoryTable().getCategories();
  for ( NotepadCategoryModel cat : tempCats )
   addCategory( cat );
 }

 // ----------------------------------------------------------------------------------------------
 // ----------------------------------- Private Methods ------------------------------------------
 // ----------------------------------------------------------------------------------------------

 /**
  * Gets the next category number in the collection.
  *
  * @return The order number of the next category collection.
  */
 private int getNextCategoryOrderNumber()
 {
  // One past the highest loaded order, e.g. orders 0, 3, 4 give 5. An empty list gives 0.
  int order = 0;

  if ( _categories != null && _categories.size() > 0 )
  {
   Comparator< NotepadCategoryModel > comparator = new NotepadCategoryModel.CategoryOrderComparator();
   NotepadCategoryModel currentHighest = Collections.max( _categories, comparator );
   if ( currentHighest != null )
    order = currentHighest.getOrder() + 1;
  }

  return order;
 }
}
