/*
 * Runs a multiple-choice quiz over one lesson's words. onCreate starts MakeTest in the background
 * with the lesson number and quiz type from the intent, and its setQuestions callback hands over
 * the list and shows the first question. Each tap on one of the four buttons scores the choice
 * against the question's answer, advances mIndex and shows the next question, until showQuestion
 * switches to the result page. mIndex and mScore only ever grow during a quiz and are read by both
 * the question view and the result view.
 */
package nemo.studyjapanese.nhk;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import nemo.studyjapanese.nhk.control.Question;
import nemo.studyjapanese.nhk.utility.BuildWeb;
import nemo.studyjapanese.nhk.utility.MakeTest;

/**
 * Activity Quiz
 * Ask the words of a lesson one at a time with four answers,
 * then show the score and every question with its answer
 */
public class QuizActivity extends AppCompatActivity implements MakeTest.OnFinish, View.OnClickListener {

    /**
     * Null until MakeTest calls setQuestions; onClick reads it, so it is expected to be set before
     * any answer is tapped.
     */
    private ArrayList<Question> mQuestions;
    private int mIndex;
    private int mScore;
    private ProgressBar mProgressBar;
    private TextView mQuestionView;
    private Button[] mAnswers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The extra is zero-based and the title adds one, so lesson 0 reads as lesson 1.
        int lesson = getIntent().getIntExtra("quiz_lesson", 0);
        setTitle(String.format(getString(R.string.str_lesson_num), Integer.toString(lesson + 1)));
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mQuestionView = (TextView) findViewById(R.id.tv_question);
        mAnswers = new Button[]{(Button) findViewById(R.id.btn_ans1), (Button) findViewById(R.id.btn_ans2),
                (Button) findViewById(R.id.btn_ans3), (Button) findViewById(R.id.btn_ans4)};
        for (Button answer : mAnswers) answer.setOnClickListener(this);

        // The quiz type extra is passed as the task's argument, and the finished list comes back
        // through setQuestions.
        new MakeTest(this, this, lesson).execute(getIntent().getStringExtra("quiz_type"));
    }

    /**
     * Show the question at mIndex, or the result after the last one
     */
    private void showQuestion() {
        // Also covers an empty list: with no questions, mIndex 0 already equals the size and the
        // result shows at once.
        if (mIndex >= mQuestions.size()) {
            showResult();
            return;
        }
        // Share of questions already answered, in whole percent: at index 3 of 8 it is 300 / 8 =
        // 37.
        mProgressBar.setProgress(mIndex * 100 / mQuestions.size());
        Question question = mQuestions.get(mIndex);
        mQuestionView.setText(question.getQuestion());
        mAnswers[0].setText(question.getAns1());
        mAnswers[1].setText(question.getAns2());
        mAnswers[2].setText(question.getAns3());
        mAnswers[3].setText(question.getAns4());
    }

    /**
     * Score and hint page of all questions, or a message when the lesson has no words
     */
    private void showResult() {
        mProgressBar.setProgress(100);
        // Hiding the buttons keeps onClick from running with mIndex past the last question.
        for (Button answer : mAnswers) answer.setVisibility(View.GONE);
        String hint = new BuildWeb().buildQuizHint(mQuestions);
        // Ends here with neither a score nor a hint page.
        if (hint == null) {
            mQuestionView.setText(R.string.str_no_quiz);
            return;
        }
        mQuestionView.setText(String.format(getString(R.string.str_score), mScore, mQuestions.size()));
        WebView wv = (WebView) findViewById(R.id.wv_quiz_hint);
        wv.setVisibility(View.VISIBLE);
        wv.loadDataWithBaseURL("", hint, "text/html", "UTF-8", "");
    }

    @Override
    public void onClick(View v) {
        Question question = mQuestions.get(mIndex);
        // A tap is scored by comparing the button's text with the answer text, so the answer must
        // match one of the four choices exactly to count.
        if (((Button) v).getText().toString().equals(question.getAnswer())) {
            mScore++;
            Toast.makeText(this, getString(R.string.str_right), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, String.format(getString(R.string.str_wrong), question.getAnswer()), Toast.LENGTH_SHORT).show();
        }
        // Advancing after either outcome means each question is asked once.
        mIndex++;
        showQuestion();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // region interface (its setProgress is Activity's own, which is final)
    @Override
    public void setQuestions(ArrayList<Question> questions) {
        mQuestions = questions;
        showQuestion();
    }
    // endregion
}
