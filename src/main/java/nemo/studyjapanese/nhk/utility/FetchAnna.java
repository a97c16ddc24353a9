/*
 * Loads one Anna lesson from XMLParser on a background thread and passes it to the OnFinish
 * callback on the main thread.
 */
package nemo.studyjapanese.nhk.utility;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

public class FetchAnna extends AsyncTask<String, Integer, String>{

	private OnFinish mCallback;
	private XMLParser mXML;
	private String mLesson;
	private AnnaItem item;
	
	public FetchAnna(OnFinish callback, int lesson, Context _context) {
		mCallback = callback;
		// Converts a zero-based index to the one-based lesson string, so 0 becomes "1".
		mLesson = String.valueOf(lesson + 1);
		mXML = new XMLParser(_context);

	}
	
	@Override
	protected String doInBackground(String... params) {
		
		try {
			item = mXML.getAnnaByLesson(mLesson);

		} catch(Exception f) {
			// On failure the error is logged and item stays null, so the callback receives null.
			Log.d(this.getClass().getSimpleName(), f.getMessage());
		}
		
		return null;
	}
	

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		mCallback.setAnnaData(item);
	}
	
	public interface OnFinish {
		void setAnnaData(AnnaItem cItem);
	}
}
