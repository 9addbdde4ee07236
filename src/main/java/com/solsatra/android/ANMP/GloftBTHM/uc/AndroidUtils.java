/*
 * Static helpers for the native game code and Java layers. Init must run first: it stores the
 * activity that minimizeActivity and hasTelephonyFeature use, registers the native methods and
 * resets the stored login. The other methods need no setup. They report heap and storage figures,
 * choose a supported language code, list or delete files, and read the login values kept by
 * GLLiveActivity.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.app.Activity;
import android.os.Environment;
import android.os.StatFs;

import com.solsatra.android.ANMP.GloftBTHM.uc.GLiveHTML.GLLiveActivity;

import java.io.File;
import java.util.Locale;

public class AndroidUtils
{
      /**
       * Declared native, so a loaded native library must provide it before Init runs, or the call
       * throws UnsatisfiedLinkError.
       */
      public native static void  initMethods();

      /**
       * Passes each value straight to GLLiveActivity, so a later getGLLiveUser, getGLLivePass or
       * getGLLiveRememberMe returns exactly what was saved here.
       */
      public static void saveGLLive(boolean swrite, String user, String pw)
      {
        GLLiveActivity.saveUsername(user);
        GLLiveActivity.savePassword(pw);
        GLLiveActivity.saveRemeberme(swrite);
      }

      public static void launchWelcomeScreen(int i) {}

      public   static void setPayingActiveUser(boolean b) {}

      public static final String prefsFileName = "GLPrefsFile";
      /**
       * Stays null until Init runs. minimizeActivity and hasTelephonyFeature dereference it, so
       * calling them earlier throws NullPointerException.
       */
      public static Activity activity = null;

      public static void Init(Activity currentActivity)
      {
        activity = currentActivity;
        
        // first set all passed methods before any other thing happens in game 
        initMethods() ;
        
        // Clears the user name and the remember-me flag as well as the password, so every launch
        // starts with no stored login.
        saveGLLive(false, "", ""); // clear old Live password
      }
                  
      public static int getTotalFreeMemoryMB()
      {
        return 0;
      }
      
      public static void minimizeActivity()
      {
        activity.moveTaskToBack(true);
      }

      public static boolean hasTelephonyFeature()
      {
        return activity.getPackageManager().hasSystemFeature( "android.hardware.telephony");	
      }

      public static int getAppTotalMemory()
      {
        // Heap the runtime has reserved, in bytes, cast to int.
        return (int) Runtime.getRuntime().totalMemory();
      }

      public static int getAppFreeMemory()
      {
        return (int) Runtime.getRuntime().freeMemory();
      }

      public static int getInternalStorageFreeSpaceKB()
      {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
              // The cast to long makes the multiplication 64-bit before the division. For example,
              // 100000 blocks of 4096 bytes give 409600000 bytes, which is 400000 KB.
              long bytesAvailable = stat.getAvailableBlocks()* (long)stat.getBlockSize() / 1024L;
              return (int) (bytesAvailable);
      }
      
      public static int getExternalStorageFreeSpaceKB()
      {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bytesAvailable = stat.getAvailableBlocks()* (long)stat.getBlockSize() / 1024L;
        return (int) (bytesAvailable);                
      }
      
      /**
       * Falls back to "en" for any unsupported language. It also gives "en" if getISO3Country
       * throws; countryCode then stays "us".
       */
      public static String getLocaleLanguage() {
              String prefix = "en";
              Locale locale=java.util.Locale.getDefault();
              prefix = locale.getLanguage();
              String countryCode = "us";
              try
              {
                      countryCode = locale.getISO3Country();
              }
              catch (Exception e) {
                      prefix = "en";
                      e.printStackTrace();
              }
  		// Only these language codes pass through unchanged. Any other default language, such as
  		// "nl", becomes "en".
  		if(!(prefix.equals("ru") ||prefix.equals("ko") ||prefix.equals("de") ||prefix.equals("es") ||prefix.equals("fr") ||prefix.equals("it") ||prefix.equals("ja") ||prefix.equals("br") || prefix.equals("kr") || prefix.equals("zh")|| prefix.equals("tr")  || prefix.equals("pt") ))
  			prefix = "en";
                 
  		// Portuguese is kept only for Brazil and Chinese only for mainland China. For example, zh
  		// with country TWN, or pt with country PRT, both give "en".
  		if((prefix.equals("pt") &&  !countryCode.equals("BRA") ) || (prefix.equals("zh") &&  !countryCode.equals("CHN") ))
  			prefix = "en";

  		return prefix;
  	}	 
      /**
       * Returns the default locale's country code, which is empty when the locale has none. "us"
       * survives only if getCountry throws.
       */
      public static String getLocaleCountry() {
        String countryCode = "us";
              try
              {
                      countryCode = Locale.getDefault().getCountry();
              }
              catch (Exception e) {
                      e.printStackTrace();
              }

  		return countryCode;
  	}

      
  	/**
  	 * Joins the paths of the direct children, each followed by one space. A folder holding a and b
  	 * under /d gives "/d/a /d/b ". A path that is not a readable directory makes listFiles return
  	 * null, so the result is "".
  	 */
  	public static String getFilenames(String path)
  	{
  		String fn = "";
          File f = new File(path);
      	File[] files = f.listFiles();
          if (files == null)
              return fn;
          for (File inFile : files) {
          	fn += inFile.getPath() + " ";
          }
          return fn;
  	}
  	
      /**
       * The boolean result of delete is ignored, so a failed delete, such as a non-empty
       * directory, goes unnoticed.
       */
      public static void deleteFile(String path)
      {
        File file = new File(path);
        if (file.exists()) 
	    {
            file.delete();
	   	}
      }
      
        //Gloft Live functions
        
      public static String getGLLiveUser()
	  {
		 return GLLiveActivity.getUsername();
	  }
	  
	  public static String getGLLivePass()
	  {
		 return GLLiveActivity.getPassword();
	  }
	  
	  public static boolean getGLLiveRememberMe()
	  {
		return GLLiveActivity.getRemember();
	  }

	public  static String getMarketDir(){
		// Adding the File to a string uses its path, giving the package's obb folder on external
		// storage.
		return Environment.getExternalStorageDirectory()+ "/Android/obb/com.solsatra.android.ANMP.GloftBTHM.uc";
	}

 }
