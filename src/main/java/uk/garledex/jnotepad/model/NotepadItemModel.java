package uk.garledex.jnotepad.model;

import java.util.Comparator;
import java.util.Date;

import uk.garledex.jcommon.Helpers.CryptoHelper;
import uk.garledex.jcommon.Helpers.StringHelper;

/**
 * Holds one note. While _isEncrypted is true, _content holds the encrypted text rather than the
 * plain text. setContent clears the flag; setHashedPassword and encryptNote set it again.
 */
public class NotepadItemModel
{
 /** The content of the note */
 private String _content;

 /** The ID of the note/item */
 private int _itemId;

 /** The date of the item */
 private Date _creationDate;

 /** The order within the category. */
 private int _order;

 private String _name;

 private String _hashedPassword;

 /**
  * Plain password kept in memory after setPassword or a successful decryptNote; encryptNote needs
  * it.
  */
 private String _password;

 private boolean _isEncrypted = false;

 public NotepadItemModel( int id, String name )
 {
  _itemId = id;
  _name = name;
 }

 public String getName()
 {
  return _name;
 }

 public void setName( String name )
 {
  if ( !_name.equals( name ) )
   _name = name;
 }

 public String getContent()
 {
  return _content;
 }

 /**
  * Sets the content of the note.
  *
  * @param content The new content the note.
  */
 public void setContent( String content )
 {
  if ( _content == null || !_content.equals( content ) )
   _content = content;
  _isEncrypted = false;
 }

 /**
  * Gets the ID of the note (unique).
  *
  * @return The note ID.
  */
 public int getItemID()
 {
  return _itemId;
 }

 /**
  * Sets the database ID of the note.
  */
 public void setItemId( int itemId )
 {
  _itemId = itemId;
 }

 /**
  * Get the collection order of the note.
  *
  * @return The note order.
  */
 public int getOrder()
 {
  return _order;
 }

 public void setOrder( int order )
 {
  _order = order;
 }

 public void setDate( Date creationDate )
 {
  _creationDate = creationDate;
 }

 public Date getDate()
 {
  return _creationDate;
 }

 /**
  * Sets the password associated with the note.
  *
  * @param hashedPassword The hashed password of the string.
  */
 public void setHashedPassword( String hashedPassword )
 {
  // Only a non-empty hash marks the note as encrypted. A null or empty hash leaves _isEncrypted as
  // it was.
  _hashedPassword = hashedPassword;
  if ( !StringHelper.isNullOrEmpty( hashedPassword ) )
   _isEncrypted = true;
 }

 public String getHashedPassword()
 {
  return _hashedPassword;
 }

 /**
  * Returns true without changing anything when no hash is stored. Returns false for an empty
  * input, a hash mismatch, an empty decryption result or any exception. On success the content
  * becomes plain text and the note is marked not encrypted.
  */
 public boolean decryptNote( String inputtedPassword )
 {
  boolean result = true;

  // If there's no hashed password saved, then the item isn't secure, just return true.
  if ( !StringHelper.isNullOrEmpty( _hashedPassword ) )
  {
   if ( StringHelper.isNullOrEmpty( inputtedPassword ) )
   {
    result = false;
   }
   else
   {
    try
    {
     String hashedInput = CryptoHelper.computeHash( inputtedPassword );
     if ( !_hashedPassword.equals( hashedInput ) )
      result = false;
     else
     {
      _password = inputtedPassword;
      if ( !StringHelper.isNullOrEmpty( getContent() ) )
      {
       String originalContent = CryptoHelper.decrypt( inputtedPassword, getContent() );
       // Returns early with _password already set and _isEncrypted unchanged.
       if ( StringHelper.isNullOrEmpty( originalContent ) )
        return false;

       setContent( originalContent );
      }
      _isEncrypted = false;
     }
    }
    catch ( Exception ex )
    {
     result = false;
    }
   }
  }
  return result;
 }

 public boolean setPassword( String inputtedPassword )
 {
  _password = inputtedPassword;
  boolean result = false;
  try
  {
   // Returns true only if the hash was computed. Content and _isEncrypted are not touched here.
   _hashedPassword = CryptoHelper.computeHash( inputtedPassword );
   result = true;
  }
  catch ( Exception ex )
  {

  }
  return result;
 }

 public boolean encryptNote()
 {
  boolean result = true;

  // With no password, no content or content that is already encrypted this does nothing and
  // still returns true.
  if ( !_isEncrypted && !StringHelper.isNullOrEmpty( _password ) && !StringHelper.isNullOrEmpty( _content ) )
  {
   try
   {
    String encContent = CryptoHelper.encrypt( _password, getContent() );
    setContent( encContent );
    _isEncrypted = true;
   }
   catch ( Exception ex )
   {
    result = false;
   }
  }
  return result;
 }

 public boolean isEncrypted()
 {
  return _isEncrypted;
 }

 @Override
 public String toString()
 {
  return String.format( "{ITEM - ID: %d. Text: %s. Order: %d}", _itemId, _name, _order );
 }

 /**
  * Comparator to compare the ordering of items. Used to order the items when the items are queried from the database.
  */
 public static class ItemOrderComparator implements Comparator< NotepadItemModel >
 {
  @Override
  /**
   * Compares two items to validate their order.
   * <p/>
   * @param  cat1 The first item.
   * @param  cat2 The second item.
   */
  public int compare( NotepadItemModel cat1, NotepadItemModel cat2 )
  {
   // Items are compared by creation date, and both dates must be non-null.
   return cat1.getDate().compareTo(cat2.getDate());
  }
 }
}
