package com.mimevan.plus.signin;

import android.app.Activity;

import com.mimevan.plus.AppTestBase;
import com.mimevan.plus.activities.MainActivity_;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class SignInTest extends AppTestBase {

    @Test
    public void goodSignInReachesMainScreen() {
        Activity main = signIn("demo.user", "secret123");
        System.out.println("LANDED " + main + " " + texts(main) + " dialog=" + dialog());
        assertTrue(main instanceof MainActivity_);
    }
}
