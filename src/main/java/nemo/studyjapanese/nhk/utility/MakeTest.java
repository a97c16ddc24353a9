/*
 * Builds four-choice vocabulary questions off the UI thread and hands them to a callback. The
 * first execute argument selects the source: "quiz_kuon" reads lesson items and splits their voca
 * text, and "quiz_anna" reads Anna items and their word lists. Each word of the chosen lesson
 * becomes a question whose wrong choices come from the meanings in all other lessons.
 * onPostExecute then passes the list to OnFinish.setQuestions; the list is empty when the key is
 * unknown or the data is missing.
 */
package nemo.studyjapanese.nhk.utility;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import nemo.studyjapanese.nhk.control.Question;

public class MakeTest extends AsyncTask<String, Integer, String>{

	private OnFinish mCallBack;
	private XMLParser mXML;
	/**
	 * Zero-based index into the loaded lesson list; that lesson supplies the questions and is left
	 * out of the wrong-answer pool.
	 */
	private int mLesson;
	private String tag = getClass().getSimpleName();
	private ArrayList<Question> mQuestions;
	public MakeTest(OnFinish callBack, Context context, int lesson) {
		this.mCallBack = callBack;
		mXML = new XMLParser(context);
		this.mLesson = lesson;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mQuestions = new ArrayList<>();
		mQuestions.clear();
	}

	@Override
	protected String doInBackground(String... strings) {
		switch (strings[0]){
			case "quiz_kuon":
				getKuonQuestions();
				break;
			case "quiz_anna":
				getAnnaQuestions();
				break;
		}
		return null;
	}

	@Override
	protected void onPostExecute(String s) {
		super.onPostExecute(s);
		mCallBack.setQuestions(mQuestions);
	}

	private void getAnnaQuestions(){
		ArrayList<AnnaItem> annaItems = mXML.readAnna();
		if(annaItems == null || annaItems.size() == 0)
			return;

		ArrayList<String> allAns = new ArrayList<>();
		allAns.clear();
		for (int i = 0; i < annaItems.size(); i++) {
			if(i!=mLesson) {
				ArrayList<Voca> vocas = annaItems.get(i).getKotoba();
				for (Voca voca : vocas) {
					allAns.add(getPureString(voca.getMean()));
				}
			}
		}

		// The pool is built before this range check, so an out-of-range index still reads every
		// lesson but yields no questions.
		if(mLesson >= annaItems.size())
			return;

		ArrayList<Voca> vocas = annaItems.get(mLesson).getKotoba();

		for (Voca voca : vocas) {
			Question question = new Question();
			question.setQuestion(getPureString(voca.getJa()));
			question.setAnswer(getPureString(voca.getMean()));

			List<String> tmp = new ArrayList<>();
			tmp.add(question.getAnswer());
			ArrayList<String> mTmpcopy = new ArrayList<>(allAns);
			// Removing each pick from the copy keeps the three wrong choices at distinct
			// positions, but equal strings, including the correct answer, can still repeat. The
			// pool needs at least three entries, since nextInt with a bound of zero throws.
			for (int i = 0; i < 3; i++) {
				int index = new Random().nextInt(mTmpcopy.size());
				tmp.add(mTmpcopy.get(index));
				mTmpcopy.remove(index);
			}

			Collections.shuffle(tmp);
			question.setAns1(tmp.get(0));
			question.setAns2(tmp.get(1));
			question.setAns3(tmp.get(2));
			question.setAns4(tmp.get(3));
			mQuestions.add(question);
		}
	}

	/**
	 * Keeps the text before the first line break, then the text before the first period: "to eat.
	 * formal\nmore" becomes "to eat". Null or empty input gives an empty string.
	 */
	private String getPureString(String input) {
		String result = "";
		if (!TextUtils.isEmpty(input)){
			if(input.contains("\n") || input.contains("\r")){
				result	= input.split("\\r?\\n")[0];
			} else {
				result = input;
			}

			if(result.contains("."))
				result = result.split("\\.")[0];
		}
		return result;
	}

	private void getKuonQuestions() {
		ArrayList<LessonItem> lessonItems = mXML.getKuon();
		if(lessonItems == null || lessonItems.size() == 0)
			return;

		ArrayList<String> allAns = new ArrayList<>();
		allAns.clear();
		for (int i = 0; i < lessonItems.size(); i++) {
			LessonItem item = lessonItems.get(i);
			if(i!=mLesson && !TextUtils.isEmpty(item.getVoca())){
				// Voca text like "taberu:to eat+nomu:to drink" splits into two entries. An entry
				// without ":" adds nothing, and the meaning is the second ":"-separated part.
				String[] words = item.getVoca().split("\\+");
				for (String word : words) {
					String[] tmp = word.split(":");
					if(tmp.length > 1)
						allAns.add(getPureString(tmp[1]));
				}
			}

		}

		if(mLesson >= lessonItems.size())
			return;

		if(!TextUtils.isEmpty(lessonItems.get(mLesson).getVoca())){
			String[] words = lessonItems.get(mLesson).getVoca().split("\\+");
			for (String word : words) {
				String[] tmp = word.split(":");
				if(tmp.length > 1) {
					Question question = new Question();
					question.setQuestion(getPureString(tmp[0]));
					question.setAnswer(getPureString(tmp[1]));

					List<String> quesTmp = new ArrayList<>();
					quesTmp.clear();
					quesTmp.add(question.getAnswer());

					ArrayList<String> mTmpcopy = new ArrayList<>(allAns);
					for (int i = 0; i < 3; i++) {
						int index = new Random().nextInt(mTmpcopy.size());
						quesTmp.add(mTmpcopy.get(index));
						mTmpcopy.remove(index);
					}

					Collections.shuffle(quesTmp);
					question.setAns1(quesTmp.get(0));
					question.setAns2(quesTmp.get(1));
					question.setAns3(quesTmp.get(2));
					question.setAns4(quesTmp.get(3));
					mQuestions.add(question);
				}
			}
		}
	}

	public interface OnFinish {
		void setProgress(int value);
		void setQuestions(ArrayList<Question> questions);
	}
}
