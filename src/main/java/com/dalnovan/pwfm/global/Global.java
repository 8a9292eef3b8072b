/*
 * Process-wide mutable state shared through static fields, plus an email format check. The song
 * and event lists, the flags and a single MediaPlayer are created when the class loads and are
 * read or replaced directly by other classes, so all of them see the same instances.
 */
package com.dalnovan.pwfm.global;

import android.media.MediaPlayer;
import android.util.Log;

import com.dalnovan.pwfm.models.EventModel;
import com.dalnovan.pwfm.models.SongModel;

import java.util.ArrayList;

public class Global {


	//Songs and playlist var
	public static ArrayList<SongModel> songModels=new ArrayList<SongModel>();
	public static ArrayList<EventModel> eventsModels=new ArrayList<EventModel>();
	
	//Test conditions
	public static boolean isCanFavorSong=true;
	public static boolean isFBAccont=false;
	public static boolean isfbaccount=false;

	//Media Player
	public static MediaPlayer mediaPlayer = new MediaPlayer();
	
	//Parameter Var
	public static boolean appStart=false;
	
	/**
	 * Instance method that resets static flags; it leaves isfbaccount and both lists untouched.
	 */
	void parameterInit()
	{
		appStart=false;
		isCanFavorSong=true;
		isFBAccont=false;
		
	}
	
	// Accepts an address with exactly one '@' whose domain part contains a '.' after its first character
	public static boolean validEmail(String strEmail)
    { 
	       // After the loop this holds the index of the last '.' in the domain, or 0 if there is
	       // none.
	       int caretIndex=0;
	       Log.i("strEmail", strEmail) ;
	       // split drops trailing empty parts, so "a@" yields one part and "a@b@c" yields three,
	       // and both are rejected. A null argument throws a NullPointerException.
	       String split[]=strEmail.split("@");
	       if(split.length==2)
	       {
	    	   String bufferStr=split[1];
	    	   for(int i=0;i<bufferStr.length();i++)
	    	   {
		    	   	if(bufferStr.charAt(i)=='.')
		    	   		caretIndex=i;
	    	   }
	    	   int endwWithdotCaret=bufferStr.length();
	    	   if(caretIndex>0)
	    	   {
	    		   if(caretIndex<endwWithdotCaret)
	    		   {
	    			   Log.i("bufferStr Lengh", Integer.toString(endwWithdotCaret));
	    			   return true;
	    		   }
	    		   else
	    			   return false;
	    	   }
	    	   else
	    		   return false;
	       }
	       else
	    	   return false;
    }
	
	
}
