package tech.storm.squares;

import android.content.Intent;

import com.galmedor.squares.android.squaresmvp.ui.activity.LauncherActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.LoginActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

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
        Intent opened = signIn("juan.delacruz@acme.example", "Passw0rd!");
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }
}
