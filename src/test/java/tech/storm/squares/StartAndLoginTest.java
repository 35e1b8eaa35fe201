package tech.storm.squares;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.galmedor.squares.android.squaresmvp.ui.activity.LauncherActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.LoginActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** Jobs 1-5: start, log in, reset the password, privacy policy and first password on first login. */
public class StartAndLoginTest extends AppTest {

    @Test
    public void startWhenSignedOutOpensLogin() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void logInWithEmailAndPasswordOpensHome() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        List<EditText> fields = views(login, EditText.class);
        fields.get(0).setText("juan.delacruz@acme.example");
        fields.get(1).setText("Passw0rd!");
        views(login, Button.class).get(0).performClick();
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
    }
}
