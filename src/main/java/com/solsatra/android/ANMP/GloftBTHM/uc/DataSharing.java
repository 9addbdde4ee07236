package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class DataSharing
{
  public native static void  nativeInit();

  /**
   * Filled only by init. Calling init again adds the same authorities a second time.
   */
  private static ArrayList providerAuthorities = new ArrayList();
  private static Context appContext = null;

  /**
   * Tries an update of rows whose key matches, and inserts a new key/value row only when no row
   * changed. Exceptions are swallowed, so an unreachable provider is silently skipped.
   */
  public static void AddOrUpdate(Uri theURI, String theKeyName, String theValue)
  {
    ContentValues values = new ContentValues();
    values.put("value", theValue);

    int rowsAffected = 0;
    
    try
    {
      rowsAffected = appContext.getContentResolver().update(theURI, values, "key='" + theKeyName + "'", null);
      if (rowsAffected < 1)
      {
        // The insert also needs the key column, which the update did not set.
        values.put("key", theKeyName);
        values.put("value", theValue);        
        appContext.getContentResolver().insert(theURI, values);
      }
    }
    catch(Exception ex)
    {
      // do nothing
    }
  }


  /**
   * Each provider gets its own try, so one failing provider does not stop deletion from the rest.
   */
  public static void deleteSharedValue(String theKeyName)
  {
    int amountProviders = providerAuthorities.size();

    Uri  theURI = null;
    
    for (int i = 0; i < amountProviders; ++i)
    {
      theURI = Uri.parse("content://" + (String)providerAuthorities.get(i) + "/key/");
      try
      {
        appContext.getContentResolver().delete(theURI, "key='" + theKeyName + "'", null);
      }
      catch(Exception ex)
      {
      }
    }
  }
  
  public static void doNativeInit()
  {
    nativeInit();
  }

  public static Context getContext()
  {
    return appContext;
  }

  /**
   * Returns "" when no provider holds the key. Rows are ordered by value ascending, so with
   * duplicate keys the smallest value wins.
   */
  public static String getSharedValue(String theKeyName)
  {
    String[] PROJECTION = new String[] { "key", "value" };
    Cursor cursor = null;

    Uri uri = Uri.parse("content://" + appContext.getPackageName() + ".KeyProvider/key/");

    String theValue = "";

    // own provider first; a value found there is returned directly
    try
    {
      cursor = appContext.getContentResolver().query(uri, PROJECTION, "key='" + theKeyName + "'", null, "value ASC ");
      if (cursor != null)
      {
        if (cursor.moveToFirst())
        {
          int column_index = cursor.getColumnIndex("value");
          theValue = cursor.getString(column_index);
          cursor.close();
          return theValue;
        }

        cursor.close();
        cursor = null;
      }
    }
    catch (Exception ex)
    {
    }

    int amountProviders = providerAuthorities.size();

    Uri  theURI = null;
    for (int i = 0; i < amountProviders; ++i)
    {
      // Providers are checked in collection order, and the loop stops at the first one that has
      // the key.
      theURI = Uri.parse("content://" + (String)providerAuthorities.get(i) + "/key/");
      try
      {
        cursor = appContext.getContentResolver().query(theURI, PROJECTION, "key='" + theKeyName + "'", null, "value ASC ");
        if (cursor != null)
        {
          if (cursor.moveToFirst())
          {
            int column_index = cursor.getColumnIndex("value");
            theValue = cursor.getString(column_index);

            cursor.close();
            cursor = null;
  
            // copy the value into the own provider
            AddOrUpdate(uri, theKeyName, theValue);  
            
            // The cursor is already closed and set to null, so the finally block does not close it
            // again.
            break;                       
          }
        }
      }
      catch(Exception ex)
      {
      }
      finally
      {
        // Closes the cursor on the no-row and exception paths.
        if (cursor != null)
          cursor.close();
      }
    }

    return theValue;
  }

  public static void init(Context theAppContext)
  {
    appContext = theAppContext;

    PackageManager pm = appContext.getPackageManager();
    // Null process name and zero uid list providers from every process.
    List providers = pm.queryContentProviders(null, 0, 0);
    for (int i = 0; i < providers.size(); i++)
    {
      ProviderInfo pi = (ProviderInfo)providers.get(i);
      // Only providers matching the prefix and signed like this app are collected.
      String auth = pi.authority;
      // only the stores of the games signed as this one
      if (auth.startsWith("com.solsatra") && pm.checkSignatures(appContext.getPackageName(), pi.packageName) == PackageManager.SIGNATURE_MATCH)
        providerAuthorities.add(auth);      
    }
  }

  /**
   * True only when some provider returns a non-empty value.
   */
  public static boolean isSharedValue(String theKeyName)
  {
    String str = getSharedValue(theKeyName);

    return ((str != null) && (!str.equals("")));
  }

  /**
   * Writes through AddOrUpdate to each collected provider, so a failure in one does not affect the
   * others.
   */
  public static void setSharedValue(String theKeyName, String theValue)
  {
    int amountProviders = providerAuthorities.size();

    for (int i = 0; i < amountProviders; ++i)
    {
      Uri theURI = Uri.parse("content://" + (String)providerAuthorities.get(i) + "/key/");
      AddOrUpdate(theURI, theKeyName, theValue);
    }
  }
}
