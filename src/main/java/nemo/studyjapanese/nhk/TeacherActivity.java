/*
 * Shows the teachers' extra notes for one Anna lesson. The lesson, passed as a Parcelable extra,
 * gives the screen its title, and BuildWeb turns it into HTML that is loaded into the lesson
 * layout's WebView; the Up arrow simply goes back.
 */
package nemo.studyjapanese.nhk;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import nemo.studyjapanese.nhk.utility.AnnaItem;
import nemo.studyjapanese.nhk.utility.BuildWeb;

/**
 * Activity Teacher
 * Display the other teachers' page of an Anna lesson
 */
public class TeacherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson);

        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The screen expects this extra, since getTitle is called on it directly.
        AnnaItem annaItem = getIntent().getParcelableExtra(AnnaActivity.LESSON_CONTENT);
        setTitle(annaItem.getTitle());
        WebView wv = (WebView) findViewById(R.id.wv_lesson_detail);
        wv.loadDataWithBaseURL("", new BuildWeb().buildMoreTeacher(annaItem), "text/html", "UTF-8", "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
