/*
 * Runs the app on a database file named by the marinelogger.db system property. If that file
 * exists it is copied into the app's database path; the main activity is then started and all
 * posted work run, and the visible text of its views is printed as an indented tree. Finally the
 * database is closed and copied back over the given file, so changes made at startup are kept.
 */
package arl.terminal.marinelogger;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import arl.terminal.marinelogger.db.DatabaseHelper;
import arl.terminal.marinelogger.ui.view.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (see the README): the launcher on the database file -Dmarinelogger.db.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // With the property unset, new File(null) throws a NullPointerException and the run fails
        // here.
        File given = new File(System.getProperty("marinelogger.db"));
        File database = RuntimeEnvironment.getApplication().getDatabasePath(DatabaseHelper.NAME);
        // If the file does not exist, the app starts on a new database and the result is written
        // to that path at the end.
        if (given.exists()) {
            database.getParentFile().mkdirs();
            Files.copy(given.toPath(), database.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted to the main looper so the printed tree reflects the loaded data.
        shadowOf(Looper.getMainLooper()).idle();
        print(activity.getWindow().getDecorView(), "");
        // Closed before copying back so the file holds the app's writes.
        DatabaseHelper.getInstance().close();
        Files.copy(database.toPath(), given.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Skips any view that is not visible together with its subtree, prints each non-empty text,
     * and indents two more spaces per level.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
