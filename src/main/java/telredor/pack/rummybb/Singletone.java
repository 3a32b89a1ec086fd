/*
 * Holds app-wide state in one lazily created shared object: the context, the package name, the
 * score counts and the screen sizes. The score setters write through to the same preferences files
 * and keys that MainActivity reads at startup, so myContext must be set before either of them is
 * called.
 */
package telredor.pack.rummybb;

import android.content.Context;
import android.content.SharedPreferences;

import com.appbrain.AppBrain;

public class Singletone {

	public Context myContext = null;
	public String packageName = "";
	public boolean gamePaused = false;
		
	Context contextForAppBrain;

	   public int CardDeckNumber = -1;
		/**
		 * Static, so these are shared whatever instance is used; they stay -1 until the matching
		 * setter runs.
		 */
		public static int screenWidth = -1;
		public static int screenHeight = -1;

		public static int screenWidthPanel= -1;
		public static int screenHeightPanel = -1;

	public String INTERSTITIAL_UNIT_ID = "";

	public void showAppBrainInterstitial() {
		AppBrain.getAds().showInterstitial(contextForAppBrain);
	}

	   /**
	    * These stay -1 until MainActivity loads the stored values, which default to 0.
	    */
	   public int Wins = -1;
	   public int Losses = -1;

	   
	   protected static Singletone instance = null;
        
        /**
         * The first call creates the instance and every later call returns that same object.
         */
        public static Singletone getClientInstance() {
           if ( instance == null) {
           	instance = new Singletone();
           }
           return instance;
        }
        
        /**
         * Updates the in-memory count and then commits it to "wins1" under "scoreWins"; commit
         * writes synchronously before returning.
         */
        public void updateWins(int winsArg){
        	Wins = winsArg;
			SharedPreferences settings = myContext.getSharedPreferences("wins1", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("scoreWins", Wins);
			editor.commit();
        }
        
        public void updateLosses(int LossesArg){
        	Losses = LossesArg;
			SharedPreferences settings = myContext.getSharedPreferences("losses1", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("scoreLosses", Losses);
			editor.commit();
        }

        public static void setScreenSize(int width, int height){
        	screenWidth = width;
        	screenHeight = height;
        }
        
        public static void setScreenSizePanel(int width, int height){
        	screenWidthPanel = width;
        	screenHeightPanel = height;
        }
}
