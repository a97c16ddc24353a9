package nemo.studyjapanese.nhk;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the launcher (MainActivity) under Robolectric and prints what its screen shows.
 * Run with: mvn test -Dtest=Start (left out of the plain test run)
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== " + activity.getSupportActionBar().getTitle() + " ==");
        ListView lessons = activity.findViewById(R.id.lv_lessons);
        for (int i = 0; i < lessons.getCount(); i++) {
            System.out.println((i + 1) + ". " + lessons.getItemAtPosition(i));
        }
    }
}
