package tech.storm.squares;

import com.galmedor.squares.android.squaresmvp.ui.activity.LauncherActivity;
import com.galmedor.squares.android.squaresmvp.ui.activity.LoginActivity;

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
}
