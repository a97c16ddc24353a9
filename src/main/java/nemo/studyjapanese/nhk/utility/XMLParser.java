/*
 * Loads lesson content from XML files in the app's assets, choosing the file by the stored
 * language name, and turns each lesson element into an AnnaItem or LessonItem. Whole-book reads
 * walk every lesson element. Single-lesson reads parse the file again and look the lesson up by
 * ID. Anna fields are Base64-decoded through getElementsByTag, while NHK fields go through
 * PlayList.dePlayIt, and both ask Utility whether the lesson's audio file already exists. Failing
 * to open or parse a file yields null or an empty list instead of an exception.
 */
package nemo.studyjapanese.nhk.utility;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XMLParser {
	private Context mContext;
	private Utility mUtility;
	private PrefSetting mPref;

	public XMLParser(Context context) {
		mContext = context;
		mUtility = new Utility(context);
		mPref = new PrefSetting(context);
	}

	/**
	 * Leaves context, utility and preferences null; every reading method uses them, so only the
	 * context constructor yields a usable parser.
	 */
	public XMLParser() {
	}

	// Read book
	private NodeList readBook(String xmlFile) {
		// Opens, parses and normalizes the asset, then returns every lesson element in document
		// order; any failure, such as a missing asset or malformed XML, gives null.
		try {
			AssetManager am = mContext.getAssets();
			InputStream ins = am.open(xmlFile);
			DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
			Document doc = docBuilder.parse(new InputSource(ins));
			ins.close();
			doc.getDocumentElement().normalize();
			NodeList nList = doc.getElementsByTagName(LessonTag.LESSON);

			return nList;

		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Get trong file XML bằng id
	 * Câu bắt đầu từ 1
	 * @param xmlFile
	 * @param id
	 * @return
	 */
	private Element getLessonById(String xmlFile, String id) {
		try {
			AssetManager am = mContext.getAssets();
			InputStream ins = am.open(xmlFile);
			DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
			Document doc = docBuilder.parse(new InputSource(ins));
			ins.close();
			doc.getDocumentElement().normalize();
			// DOM getElementById matches only attributes the document declares as type ID, and
			// returns null when no element carries the id; each call parses the whole file again.
			Element kuon = doc.getElementById(id);

			return kuon;
		} catch (Exception e) {
			return null;
		}
	}

	public AnnaItem getAnnaByLesson(String lesson) {
		// Anna files are named "anna." followed by the language name.
		String xmlFile = String.format("anna.%s", mPref.getLangName());
		Element kuon = getLessonById(xmlFile, lesson);
		if (kuon != null) {
			return getAnnaItem(kuon, lesson);
		} else {
			return null;
		}
	}

	/**
	 * Read anna file
	 * 
	 * @return
	 */
	public ArrayList<AnnaItem> readAnna() {
		ArrayList<AnnaItem> annaList = new ArrayList<AnnaItem>();
		annaList.clear();
		try {
			String xmlFile = String.format("anna.%s", mPref.getLangName());
			NodeList nList = readBook(xmlFile);
			if (nList != null) {
				for (int temp = 0; temp < nList.getLength(); temp++) {
					Element element = (Element) nList.item(temp);
					// The id is positional, not read from the XML: the third lesson element gets
					// id "3".
					String id = String.valueOf(temp + 1);
					annaList.add(getAnnaItem(element, id));
				}
			}
		} catch (Exception e) {
			Log.d(getClass().getName(), e.getMessage());
		}

		return annaList;
	}

	/**
	 * Get item for load anna
	 * 
	 * @param element
	 * @param phraseId
	 * @return
	 */
	private AnnaItem getAnnaItem(Element element, String phraseId) {
		AnnaItem anna = new AnnaItem(phraseId, mPref.getLangName());
		// The download flag shows whether the lesson's audio path exists on disk at the time of
		// parsing.
		anna.setDownload(mUtility.checkFileExist(anna.getAudio()));
		anna.setTitle(getElementsByTag(element, "title"));
		anna.setPhrase(getElementsByTag(element, "phrase"));
		anna.setIntro(getElementsByTag(element, "intro"));
		anna.setGrammar(getElementsByTag(element, "grammar"));
		anna.setTeacher(getElementsByTag(element, "teacher"));
		anna.setMteacher(getElementsByTag(element, "mteacher"));
		anna.setSoundword(getElementsByTag(element, "soundword"));
		anna.setMsoundword(getElementsByTag(element, "msoundword"));
		anna.setTweet(getElementsByTag(element, "tweet"));

		anna.setDialog(getDialog(element));
		anna.setKotoba(getKotoba(element));
		
		return anna;
	}

	/**
	 * Read kuon lessons
	 * 
	 * @return
	 */
	public ArrayList<LessonItem> getKuon() {
		ArrayList<LessonItem> lessonList = new ArrayList<LessonItem>();
		lessonList.clear();
		try {
			// NHK book files are the NHK_BOOK prefix followed directly by the language name.
			String xmlFile = String.format("%s%s", Constant.NHK_BOOK, mPref.getLangName());
			NodeList nList = readBook(xmlFile);
			if (nList != null) {
				for (int temp = 0; temp < nList.getLength(); temp++) {
					Element element = (Element) nList.item(temp);
					lessonList.add(getKuonElement(element));
				}
			}
		} catch (Exception e) {
			Log.d(getClass().getName(), e.getMessage());
		}

		return lessonList;
	}

	/**
	 * Lấy câu bằng id
	 * 
	 * @return
	 */
	public LessonItem getKuonByLesson(String lesson) {
		String xmlFile = String.format("%s%s", Constant.NHK_BOOK, mPref.getLangName());
		Element kuon = getLessonById(xmlFile, lesson);
		if (kuon != null) {
			return getKuonElement(kuon);
		} else {
			return null;
		}
	}

	/**
	 * Lequest kuon element
	 * 
	 * @param element
	 * @return
	 */
	private LessonItem getKuonElement(Element element) {
		String caseStr = getNodeValue(element, LessonTag.CASE, true);
		String grammar = getNodeValue(element, LessonTag.GRAMMAR, true);
		// The id is kept raw, without decoding, and also serves as the lesson number for Utility's
		// audio-file check.
		String id = getNodeValue(element, LessonTag.ID, false);
		String kaiwa = getNodeValue(element, LessonTag.KAIWA, true);
		String mp3 = getNodeValue(element, LessonTag.MP3, true);
		String note = getNodeValue(element, LessonTag.NOTE, true);
		String pic = getNodeValue(element, LessonTag.PIC, true);
		String subject = getNodeValue(element, LessonTag.SUBJECT, true);
		String tipContent = getNodeValue(element, LessonTag.TIP_CONTENT, true);
		String tipTitle = getNodeValue(element, LessonTag.TIP_TITLE, true);
		String voca = getNodeValue(element, LessonTag.VOCA, true);
		boolean isExist = mUtility.isFileExist(id);
		LessonItem lessonItem = new LessonItem(caseStr, grammar, id, kaiwa,
				mp3, note, pic, subject, tipContent, tipTitle, voca, isExist);
		return lessonItem;
	}

	/**
	 * @param element
	 * @param tagName
	 * @return
	 */
	private String getNodeValue(Element element, String tagName, boolean bDecode) {
		// getElementsByTagName searches all descendants, so a nested tag with the same name is
		// picked if it comes first in document order.
		NodeList nodeList = element.getElementsByTagName(tagName);
		String sResutl = "";
		if (nodeList.getLength() > 0 && nodeList.item(0).hasChildNodes()) {
			// Only the first matching element is used. A missing or empty tag yields "", which is still
			// passed to the decoder when bDecode is set.
			sResutl = nodeList.item(0).getChildNodes().item(0).getNodeValue();
		}

		return bDecode ? PlayList.dePlayIt(sResutl) : sResutl;
	}

	/**
	 * Get Base64-decoded value by tag
	 * 
	 * @param dialog
	 * @param tag
	 * @return
	 */
	private String getElementsByTag(Element dialog, String tag) {
		String itemValue = "";
		try {
			NodeList nodeList = dialog.getElementsByTagName(tag);
			if (nodeList != null && nodeList.getLength() > 0) {
				itemValue = nodeList.item(0).getChildNodes().item(0).getNodeValue();
			}

			// Empty text is returned unchanged; other text is Base64-decoded and converted to a
			// String with the platform default charset. If decoding throws, the raw encoded text
			// is returned. A tag with no text child fails on the lookup and yields an empty
			// string.
			return TextUtils.isEmpty(itemValue) ? itemValue : new String(Base64.decode(itemValue, Base64.DEFAULT));
		} catch (Exception e) {
		}

		return itemValue;
	}

	/**
	 * Get dialog in phrease
	 * 
	 * @param element
	 * @return
	 */
	private ArrayList<Script> getDialog(Element element) {
		ArrayList<Script> scripts = new ArrayList<Script>();
		scripts.clear();
		try {
			// Each script descendant becomes one Script in document order, with the char tag going
			// to setCharm; an exception stops the loop and returns the entries built so far.
			NodeList nodeList = element.getElementsByTagName("script");
			if (nodeList != null && nodeList.getLength() > 0) {
				for (int temp = 0; temp < nodeList.getLength(); temp++) {
					Element dialog = (Element) nodeList.item(temp);
					Script script = new Script();
					script.setCharja(getElementsByTag(dialog, "charja"));
					script.setCharm(getElementsByTag(dialog, "char"));
					script.setJa(getElementsByTag(dialog, "ja"));
					script.setRou(getElementsByTag(dialog, "rou"));
					script.setMean(getElementsByTag(dialog, "mean"));
					script.setAu(getElementsByTag(dialog, "au"));
					scripts.add(script);
				}
			}
		} catch (Exception e) {
		}

		return scripts;
	}

	/**
	 * Get voca
	 * 
	 * @param element
	 * @return
	 */
	private ArrayList<Voca> getKotoba(Element element) {
		ArrayList<Voca> kotobas = new ArrayList<Voca>();
		kotobas.clear();
		try {
			NodeList nodeList = element.getElementsByTagName("kotoba");
			if (nodeList != null && nodeList.getLength() > 0) {
				for (int temp = 0; temp < nodeList.getLength(); temp++) {
					Element voca = (Element) nodeList.item(temp);
					Voca vc = new Voca();
					vc.setJa(getElementsByTag(voca, "ja"));
					vc.setRou(getElementsByTag(voca, "rou"));
					vc.setMean(getElementsByTag(voca, "mean"));
					// The decoded au text is then expanded into a file path by Voca.setAu.
					vc.setAu(getElementsByTag(voca, "au"));
					kotobas.add(vc);
				}
			}
		} catch (Exception e) {
		}

		return kotobas;
	}
}
