/*
 * Plain data holder for one lesson: each field is set through a setter or the full constructor and
 * read back unchanged by its getter.
 */
package nemo.studyjapanese.nhk.utility;

public class LessonItem {
	/**
	 * Field names match the tag strings in LessonTag, except cases, whose tag is "case".
	 */
	private String cases;
	private String grammar;
	private String id;
	private String kaiwa;
	private String mp3;
	private String note;
	private String pic;
	private String subject;
	private String tip_content;
	private String tip_title;
	/**
	 * MakeTest reads this as entries joined by "+", each entry being a word and its meaning
	 * separated by ":".
	 */
	private String voca;
	private boolean isDownloaded;

	/**
	 * Leaves every String field null and isDownloaded false until the setters run.
	 */
	public LessonItem() {


	}

	public String getCases() {
		return cases;
	}

	public String getGrammar() {
		return grammar;
	}

	public String getID() {
		return id;
	}

	public String getKaiwa() {
		return kaiwa;
	}


	public String getMp3() {
		return mp3;
	}

	public String getNote() {
		return note;
	}

	public String getPic() {
		return pic;
	}

	public String getSubject() {
		return subject;
	}

	public String getTipContent() {
		return tip_content;
	}

	public String getTipTilte() {
		return tip_title;
	}

	public String getVoca() {
		return voca;
	}

	public boolean getIsDownloaded() {
		return isDownloaded;
	}

	// setter
	public void setCases(String cases) {
		this.cases = cases;
	}

	public void setGrammar(String grammar) {
		this.grammar = grammar;
	}

	public void setID(String id) {
		this.id = id;
	}

	public void setKaiwa(String kaiwa) {
		this.kaiwa = kaiwa;
	}

	public void setMp3(String mp3) {
		this.mp3 = mp3;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTipContent(String tip_content) {
		this.tip_content = tip_content;
	}

	public void setTipTitle(String tip_title) {
		this.tip_title = tip_title;
	}

	public void setVoca(String voca) {
		this.voca = voca;
	}


	public void setIsDownloaded(boolean isDownloaded) {
		this.isDownloaded = isDownloaded;
	}

	/**
	 * Arguments follow the fields in declaration order; because eleven of them are Strings,
	 * passing them in another order still compiles but fills the wrong fields.
	 */
	public LessonItem(String cases, String grammar, String id, String kaiwa, String mp3,
			String note, String pic, String subject, String tip_content, String tip_title,
			String voca, boolean isDownloaded) {

		this.cases = cases;
		this.grammar = grammar;
		this.id = id;
		this.kaiwa = kaiwa;
		this.mp3 = mp3;
		this.note = note;
		this.pic = pic;
		this.subject = subject;
		this.tip_content = tip_content;
		this.tip_title = tip_title;
		this.voca = voca;
		this.isDownloaded = isDownloaded;

	}

}
