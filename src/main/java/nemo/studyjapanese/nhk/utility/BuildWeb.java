package nemo.studyjapanese.nhk.utility;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.ArrayList;

import nemo.studyjapanese.nhk.R;
import nemo.studyjapanese.nhk.control.Question;

@SuppressLint("DefaultLocale")
public class BuildWeb {
	
	/**
	 * Subject, kaiwa, voca, note and tip title must be non-null, because methods are called on
	 * each of them before concatenation.
	 */
	public String getStringBuilder(LessonItem item) {
		
		// The kaiwa text uses markers: $B$ opens the table and its first speaker cell, $J$ moves
		// to the line cell, $R$ and $V$ start green and blue paragraphs, $N$ starts a new row, and
		// $E$ closes the table. In voca, ":" separates word and meaning cells and "+" starts a new
		// row, so "a:b+c:d" gives two rows. ":" is replaced before "+" so the colons inside the
		// style text that "+" inserts are not split. In notes, "@" and "#" open and close a blue
		// span and "%" becomes a line break.
		return  "<html><head>" +
		        "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">" +
				"<meta name=\"viewport\" content=\"width=device-width\">" +
				"</head>" +
				"<body style='color:#3b3b3b;background-color:#FFFFFF;font-family:Tahoma;'>" +
				"<p style='color:#e61770; font-size:18px' align=center></br>" + item.getSubject().toUpperCase() + "</p>" +
				"<p style='text-align:justify;'>" + item.getCases() + "</p>" +
				"<p align=center><img src='file:///android_asset/img/" + item.getPic() + "'></p>" +

				// Grammar
				"<p>" +
				"<div style='font-size:18px; color:#e61770; margin:20px auto; background-color:#f9f9f9 !important; border: 1px solid #e6e6e6; padding: 10px; text-align: center;'>" +
				item.getGrammar() + "</br></div>" +
				"</p>" +

				// Kaiwa
				item.getKaiwa().replace("$B$", "<table><tr><td align='left' valign='top' nowrap='nowrap'><p style='color:orangered'>")
						.replace("$J$", "</p></td><td><p style='color:orangered'>")
						.replace("$R$", "</p><p style='color:green'>")
						.replace("$V$", "</p><p style='padding-bottom:15px; color:blue'>")
						.replace("$N$", "</p><td></tr><tr><td align='left' valign='top' nowrap='nowrap'><p style='color:orangered'>")
						.replace("$E$", "</p><td></tr></table>")

						// Voca
						+ "<div style='margin: 20px auto; background-color: #f9f9f9 !important; border: 1px solid #e6e6e6; padding: 10px;'>"
						+ "<table style='width:100%'>"
						+ "<tr><td valign='top'><p style='padding:5px; color:#e61770'>"
						+ item.getVoca().replace(":", "</p></td><td valign='top'><p style='padding:5px'>")
						.replace("+", "</p></td></tr><tr><td valign='top'><p style='padding:5px; color:#e61770'>")
						+ "</p></td></tr></table></div>"

						// Note
						+ "<p style='text-align:justify;margin:1;padding:2'>"
						+ item.getNote().replace("@", "<span style='color:blue'>").replace("#", "</span>").replace("%", "</br>") + "</p>"

						// Tips
						+ "<div style='margin: 20px auto; background-color: #f9f9f9 !important; border: 1px solid #e6e6e6; padding: 10px; '>"
						+ "<p style='color:#e61770; text-align: center;' ><b>"
						+ item.getTipTilte().toUpperCase() + "</b></p>"
						+ "<div style='text-align:justify;'>"
						+ item.getTipContent() + "</div></div>" +
						"</body></html>";
	}
	
	/**
	 * Builds the main Anna lesson page: title, intro, thumbnail with a play bar and duration, then
	 * the script, vocabulary, grammar, teacher, sound-word and tweet sections in that order.
	 */
	@SuppressWarnings("unused")
	public String buildAnnaLesson(Context appContext, AnnaItem item) {
		Utility utility = new Utility(appContext);
		String style = item.getCss();

		// The page language comes from the item, so the browser treats the text as that language.
		String strHtml = "<html lang=\"" + item.getLang() + "\">";

		// Head
		{
			strHtml += "<head>"; {
				strHtml += "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">";
				strHtml += "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">";
				strHtml += "<link rel=\"stylesheet\" href=\"file://" + style + "\">";
				// Each script function forwards to the Android object; playSound passes the audio
				// path given in the onclick attribute.
				strHtml += "<script type=\"text/javascript\">";
				strHtml += "function playSound(path) { Android.playSound(path); }";
				strHtml += "function playAnna() { Android.playAnna(); }";
				strHtml += "function playScript() { Android.playScript(); }";
				strHtml += "function moreTeacher() { Android.moreTeacher(); }";
				strHtml += "function moreSound() { Android.moreSound(); }";
				strHtml += "</script>";
			} strHtml += "</head>";
		}

		// Body
		{
			strHtml += "<body>";

			// Title and Intro
			{
				strHtml += "<p class=\"title\">" + item.getTitle() + "</p>";
				strHtml += "<p class=\"decription\">" + item.getIntro() + "</p>";
			}

			// Lesson
			{
				strHtml += "<div class=\"lesson\">";
				strHtml += "<img class=\"center-fit\" src=\"file://" + item.getThumb() + "\" alt>";

				strHtml += "<div class=\"bar\"><a onclick=\"playAnna()\"><span class=\"play\"/></a></div>";
				// Shows the duration that Utility reports for the lesson audio path derived in the
				// AnnaItem constructor.
				strHtml += "<div class=\"time\">" + utility.getLessonDuration(item.getAudio()) + "</div>";
				strHtml += "<span class=\"timeseek\"/>";
				strHtml += "</div>";
			}

			// Script
			{
				{
					strHtml += "<h3>" + appContext.getString(R.string.anna_script) + "</h3>";
					strHtml += "<div class=\"script\">";
					strHtml += "<table><tbody>";
					{
						// Phrase
						{
                            // The key phrase is always the first script row, and its arrow plays
                            // the whole dialog through playScript.
                            strHtml += "<tr class=\"line-key\">";
                            strHtml += "<th><a onclick=\"playScript()\"><span class=\"arw\"/></a></th>";
                            strHtml += "<td>" + item.getPhrase() + "</td>";
                            strHtml += "</tr>";
                        }

						{
						    // Each dialog line yields two rows: the Japanese line with its
						    // speaker, then a reading row with the speaker's second name, a play
						    // arrow, the romanized text and the meaning. An empty dialog leaves
						    // only the phrase row.
						    StringBuilder sBuilder = new StringBuilder();
                            // Script
                            for (Script script : item.getDialog()) {
                            	sBuilder.append("<tr class=\"line-ja\">");
                            	sBuilder.append("<th>").append(script.getCharja()).append("</th>");
                            	sBuilder.append("<td>").append(script.getJa()).append("</td>");
                            	sBuilder.append("</tr>");

                            	sBuilder.append("<tr class=\"line-yomi\">");
                            	sBuilder.append("<th class=\"yomi\">").append(script.getCharm());
                            	sBuilder.append("<div class=\"phrase\">");
                            	// The script's audio value is placed between single quotes in the
                            	// onclick, so it reaches Android.playSound as written.
                            	sBuilder.append("<a onclick=\"playSound('").append(script.getAu()).append("')\"><span class=\"arw\"/></a>");
                            	sBuilder.append("</div>");
                            	sBuilder.append("</th>");
                            	sBuilder.append("<td>").append(script.getRou()).append("<p class=\"mean\">").append(script.getMean()).append("</p>").append("</td>");
                            	sBuilder.append("</tr>");
                            }

                            strHtml += sBuilder.toString();
                        }
					}
					strHtml += "</tbody></table>";
					strHtml += "</div><br>";
				}
			}

			// Vocabulary
			{
				{
					strHtml += "<h3>" + appContext.getString(R.string.anna_voca) + "</h3>";
					strHtml += "<div class=\"vocabulary\">";
					strHtml += "<table style=\"width:100%\"><tbody>";

					{
                        // One table row per vocabulary entry, each with a play arrow and the
                        // kanji, reading and meaning stacked in one cell.
                        StringBuilder sBuilder = new StringBuilder();
						// Vocabulary
						for (Voca voca : item.getKotoba()) {
                            sBuilder.append("<tr class=\"line-yomi\">");
                            {
                                sBuilder.append("<th class=\"yomi\">");
                                {
                                    sBuilder.append("<div class=\"phrase\">");
                                    sBuilder.append("<a onclick=\"playSound('").append(voca.getAu()).append("')\"><span class=\"arw\"></span></a>");
                                    sBuilder.append("</div>");
                                } sBuilder.append("</th>");

                                sBuilder.append("<td>");
                                {
                                    sBuilder.append("<div class=\"kanji\">").append(voca.getJa()).append("</div>");
                                    sBuilder.append("<div class=\"yomi\">").append(voca.getRou()).append("</div>");
                                    sBuilder.append("<p class=\"mean\">").append(voca.getMean()).append("</p>");
                                } sBuilder.append("</td>");
                            }
                            sBuilder.append("</tr>");
                        }
                        strHtml += sBuilder.toString();
					}
					strHtml += "</tbody></table>";
					strHtml += "</div><br>";
				}
			}

			// Grammar
			{
                strHtml += "<h3>" + appContext.getString(R.string.anna_bunbo) + "</h3>";
                // The grammar text already has its image paths rewritten by AnnaItem.setGrammar.
                strHtml += "<div class=\"balloon\">" + item.getGrammar() + "</div><br>";
			}

			// Teacher
			{
				{
					strHtml += "<div id=\"teacher\">";
					{
						strHtml += item.getTeacher();
						strHtml += "<p class=\"more\"><a onclick=\"moreTeacher()\"><span class=\"arw\"/></a></p>";
					}
					// The first closing div ends the balloon that AnnaItem.setTeacher opened after
					// the heading, and the second ends the teacher container.
					strHtml += "</div></div><br>";
				}
			}

			// Use Sound Words
			{
				{
					// Same layout as the teacher section, with the balloon opened by
					// AnnaItem.setSoundword and the arrow calling moreSound.
					strHtml += "<div id=\"a-words\">";
					{
						strHtml += item.getSoundword();
						strHtml += "<p class=\"more\"><a onclick=\"moreSound()\"><span class=\"arw\"/></a></p>";
					}
					strHtml += "</div></div><br>";
				}
			}

			// Tweets
			{
				{
					// Uses the balloon that AnnaItem.setTweet opened and has no more button.
					strHtml += "<div id=\"tweets\">";
					{
						strHtml += item.getTweet();
					}
					strHtml += "</div></div>";
				}
			}

			strHtml += "</body>";
		}

		strHtml += "</html>";

		return strHtml;
	}

	/**
	 * Builds the extended teacher page from the mteacher text; it has no script block, so it
	 * contains no click handlers.
	 */
	public String buildMoreTeacher(AnnaItem item) {
		String style = item.getCss();

		String strHtml = "<html lang=\"" + item.getLang() + "\">";

        // Head
	    {
            strHtml += "<head>"; {

                // Style
                strHtml += "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">";
                strHtml += "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">";
                strHtml += "<link rel=\"stylesheet\" href=\"file://" + style + "\">";

            } strHtml += "</head>";

        }

        // Body
	    {
            strHtml += "<body>";

            // Teacher
            {
                // Turns h2 headings into h4 and points images at ANNA_PATH/img/teacher/; a null
                // mteacher throws NullPointerException.
                strHtml += item.getMteacher()
						.replace("<h2>", "<h4>")
						.replace("</h2>", "</h4>")
						.replace("img src=\"", String.format("img class=\"center-fit\" src=\"file://%s/img/teacher/", Constant.ANNA_PATH));
            }

            strHtml += "</body>";
        }

		strHtml += "</html>";
		return strHtml;
	}

	/**
	 * Returns null for a null or empty list, so callers must check before loading the result.
	 */
	@SuppressWarnings("SuspiciousNameCombination")
	public String buildQuizHint(ArrayList<Question> list) {
	    if (list != null && list.size() != 0) {
            String strHtml = "";
            strHtml += "<html>";
            // Head
            {
                strHtml += "<head>"; {

                    // Style
                    strHtml += "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">";
                    strHtml += "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.1\">";
                    strHtml += "<link rel=\"stylesheet\" href=\"file://"
								+ String.format("%s/src/anna.css", Constant.ANNA_PATH) + "\">";

                } strHtml += "</head>";

            }

            // Body
            {
                strHtml += "<body>";

                {
                    strHtml += "<div>";
                    strHtml += "<table style=\"width:100%\"><tbody>";

                    {
                        // Questions
                        {
                            StringBuilder sBuilder = new StringBuilder();
                            // Each question becomes one row: its number, a full-width space and
                            // the question, then the answer indented by two full-width spaces.
                            for (Question question : list) {
                                sBuilder.append("<tr class=\"line-yomi\">");
                                {
                                    sBuilder.append("<td>");
                                    // The number is the list position from indexOf plus one, so
                                    // the first question shows "1."; if the same question object
                                    // appears twice, both rows show the first position's number.
                                    sBuilder.append("<div class=\"kanji\">").append(list.indexOf(question) + 1).append(".").append("　").append(question.getQuestion()).append("</div>");
                                    sBuilder.append("<div class=\"yomi\">").append("　　").append(question.getAnswer()).append("</div>");
                                }
                                sBuilder.append("</tr>");
                            }
                            strHtml += sBuilder.toString();
                        }
                    }
                    strHtml += "</tbody></table>";
                    strHtml += "</div>";
                }

                strHtml += "</body>";
            }

            strHtml += "</html>";

            return strHtml;
        }
		return null;
	}

	/**
	 * Builds the sound-word page: an explanation string, a player for the explanation audio, then
	 * one clickable image per sound word.
	 */
	public String buildMoreSound(Context context, AnnaItem item) {
        Utility utility = new Utility(context);
		// For language "en" and id "5" the audio path is ANNA_PATH/soundword/en/le5.mp3, which is
		// only used to look up the displayed duration.
		String path = String.format("soundword/%s/le%s.mp3", item.getLang(), item.getId());
		String sound = String.format("%s/%s", Constant.ANNA_PATH, path);
		String style = item.getCss();

		String strHtml = "<html lang=\"" + item.getLang() + "\">";

		// Head
		{
			strHtml += "<head>"; {

				// Style
				strHtml += "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">";
				strHtml += "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">";
				strHtml += "<link rel=\"stylesheet\" href=\"file://" + style + "\">";

				// Function
				strHtml += "<script type=\"text/javascript\">";
				// The JavaScript names differ from the Android methods they call: playExplain
				// calls pExplain and playSoundWord calls pSoundWord.
				strHtml += "function playExplain() { Android.pExplain(); }";
				strHtml += "function playSoundWord(name) { Android.pSoundWord(name); }";
				strHtml += "</script>";

			} strHtml += "</head>";

		}

		// Body
		{
			strHtml += "<body>";

			// Explanation
			{
				strHtml += "<div>";
				strHtml += context.getString(R.string.anna_soundex);
				strHtml += "</div>";

				// Player
				{
					strHtml += "<div class=\"player\">";

					strHtml += "<div class=\"playerbar\"><a onclick=\"playExplain()\"><span class=\"play\"/></a></div>";
                	strHtml += "<div class=\"time\">" + utility.getLessonDuration(sound) + "</div>";
                	strHtml += "<span class=\"timeseek\"/>";

					strHtml += "</div>";

					strHtml += "<br>";
				}

			}

			// Sound words
			{

				{
					// Sound words are comma-separated and not trimmed, so "a, b" yields "a" and "
					// b"; an empty string yields one entry with an empty name, and a null value
					// throws NullPointerException.
					String[] sounds = item.getMsoundword().split(",");


					StringBuilder sBuilder = new StringBuilder();
					for (String index : sounds) {
                        // Each name is used both as the playSoundWord argument and as the image
                        // file name ANNA_PATH/img/sound/<name>.jpg.
                        sBuilder.append("<div class=\"soundword\" onclick=\"playSoundWord('");
                        sBuilder.append(index).append("')\">");
                        sBuilder.append(String.format("<img class=\"center-fit\" src=\"file://%s/img/sound/%s.jpg\" alt>", Constant.ANNA_PATH, index));
                        sBuilder.append("<a><span class=\"arw\"/></a>");
                        sBuilder.append("</div>");
                        sBuilder.append("<br>");
                    }
					strHtml += sBuilder.toString();
				}
			}

			strHtml += "</body>";
		}

		strHtml += "</html>";

		return strHtml;
	}


}
