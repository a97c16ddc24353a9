/*
 * Loads one Kuon lesson from XMLParser on a background thread and passes it to the OnFinish
 * callback on the main thread.
 */
package nemo.studyjapanese.nhk.utility;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

public class FetchKuon extends AsyncTask<String, Integer, String>{

	private OnFinish mCallback;
	private XMLParser mXML;
	private String mLesson;
	private LessonItem item;
	
	public FetchKuon(OnFinish callback, int lesson, Context _context) {
		mCallback = callback;
		// Unlike FetchAnna, the number is passed unchanged, so 0 stays "0".
		mLesson = String.valueOf(lesson);
		mXML = new XMLParser(_context);

	}
	
	@Override
	protected String doInBackground(String... params) {
		
		try {
			item = mXML.getKuonByLesson(mLesson);

		} catch(Exception f) {
			// On failure the error is logged and item stays null, so setKuonData receives null.
			Log.d(this.getClass().getSimpleName(), f.getMessage());
		}
		
		return null;
	}
	

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		mCallback.setKuonData(item);
	}
	
	public interface OnFinish {
		public void setKuonData(LessonItem cItem);
	}
}
