/*
 * String names for the lesson element and its fields.
 */
package nemo.studyjapanese.nhk.utility;

public class LessonTag {

	public static final String LESSON = "lesson";
	public static final String ID = "id";
	public static final String CASE = "case";
	public static final String KAIWA = "kaiwa";
	public static final String MP3 = "mp3";
	public static final String NOTE = "note";
	public static final String PIC = "pic";
	public static final String SUBJECT = "subject";
	public static final String TIP_CONTENT = "tip_content";
	public static final String TIP_TITLE = "tip_title";
	public static final String VOCA = "voca";
	public static final String GRAMMAR = "grammar";

	/**
	 * Lists ten of the twelve names, leaving out LESSON and ID, with SUBJECT placed before PIC.
	 */
	public static final String[] tags = {CASE, GRAMMAR, KAIWA, MP3, NOTE,
			SUBJECT, PIC, TIP_CONTENT, TIP_TITLE, VOCA};
}
