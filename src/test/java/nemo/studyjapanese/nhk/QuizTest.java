/*
 * Runs QuizActivity, both from each course's lesson screen and directly by intent, and presses its
 * four answer buttons to check the questions, the feedback toasts, the score and the choices
 * offered. quizFrom reaches the quiz through a lesson screen's menu. answer() walks every question
 * with a map of expected words that it empties as each question is matched. The direct launches
 * pass quiz_type and quiz_lesson extras instead.
 */
package nemo.studyjapanese.nhk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class QuizTest extends AppTestCase {

    /**
     * These are the answer button ids in the order answer() and the choices check walk them.
     */
    private static final int[] ANSWERS = {R.id.btn_ans1, R.id.btn_ans2, R.id.btn_ans3, R.id.btn_ans4};

    /** Opens the quiz from a lesson screen's menu, as a user does. */
    private QuizActivity quizFrom(Class<? extends Activity> screen, int lesson) {
        // LessonActivity and AnnaActivity both take the lesson index from the LESSON_ID extra. The
        // quiz is then built from whatever intent the menu click started, so its extras come from
        // the screen.
        Intent intent = new Intent(app, screen).putExtra(LessonActivity.LESSON_ID, lesson);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_quiz);
        return Robolectric.buildActivity(QuizActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    /** Answers every question, right when the pattern says so; returns the score shown. */
    private String answer(QuizActivity quiz, Map<String, String> words, boolean... right) {
        TextView question = quiz.findViewById(R.id.tv_question);
        for (boolean pick : right) {
            // Removing the question word looks up its meaning and also catches a word asked twice,
            // since a second lookup returns null; any word still in the map at the end was never
            // asked.
            String answer = words.remove(question.getText().toString());
            assertNotNull("not a word of the lesson: " + question.getText(), answer);
            for (int id : ANSWERS) {
                Button button = quiz.findViewById(id);
                // Clicks the first button whose text equals the answer when pick is true, or the
                // first one that doesn't when pick is false, so a wrong pick is always a different
                // choice.
                if (button.getText().toString().equals(answer) == pick) {
                    button.performClick();
                    break;
                }
            }
            assertEquals(pick ? "Right!" : "Wrong: " + answer, ShadowToast.getTextOfLatestToast());
        }
        assertTrue("words not asked: " + words, words.isEmpty());
        // After the last answer the question view holds the score; for example, picks true, false,
        // true give "Score: 2/3".
        return question.getText().toString();
    }

    @Test
    public void asksTheWordsOfLessonOneInEachCourseAndScoresThePicks() {
        Map<String, String> cuong = new HashMap<>(Map.of("はじめまして", "nice to meet you", "わたし", "I, me", "よろしく", "please treat me well"));
        assertEquals("Score: 2/3", answer(quizFrom(LessonActivity.class, 0), cuong, true, false, true));

        Map<String, String> anna = new HashMap<>(Map.of("なまえ", "name", "ともだち", "friend", "にほん", "Japan"));
        QuizActivity quiz = quizFrom(AnnaActivity.class, 0);
        assertEquals("Score: 1/3", answer(quiz, anna, false, true, false));
        // For the Anna lesson, the hint page sets out each word followed by its meaning in a
        // "yomi" div.
        assertTrue(shadowOf((android.webkit.WebView) quiz.findViewById(R.id.wv_quiz_hint)).getLastLoadDataWithBaseURL().data
                .contains("なまえ</div><div class=\"yomi\">　　name</div>"));
    }

    @Test
    public void aCuongQuestionNeverOffersItsLessonsOwnAnswersAsWrongChoices() {
        Set<String> own = Set.of("nice to meet you", "I, me", "please treat me well");
        Intent intent = new Intent(app, QuizActivity.class).putExtra("quiz_type", "quiz_kuon").putExtra("quiz_lesson", 0);
        // The same quiz is launched ten separate times. On every question, exactly one of the four
        // choices must be one of the lesson's own meanings.
        for (int run = 0; run < 10; run++) {
            QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
            for (int question = 0; question < own.size(); question++) {
                List<String> shown = new ArrayList<>();
                for (int id : ANSWERS) shown.add(((Button) quiz.findViewById(id)).getText().toString());
                List<String> ownShown = new ArrayList<>(shown);
                ownShown.retainAll(own);
                assertEquals("choices: " + shown, 1, ownShown.size());
                // Pressing the first button, right or wrong, moves the quiz on; only the choices
                // shown are checked here, not the score.
                quiz.findViewById(ANSWERS[0]).performClick();
            }
        }
    }

    @Test
    public void aLessonWithNoWordsSaysSo() {
        // Lesson index 9 of the Cuong course has no words, so the question view shows str_no_quiz
        // instead of a question.
        Intent intent = new Intent(app, QuizActivity.class).putExtra("quiz_type", "quiz_kuon").putExtra("quiz_lesson", 9);
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.str_no_quiz), ((TextView) quiz.findViewById(R.id.tv_question)).getText().toString());
    }
}
