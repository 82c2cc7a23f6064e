package com.mimevan.plus.drawer;

import android.app.Activity;
import org.junit.Test;
import static org.robolectric.Shadows.shadowOf;

public class ScratchDrawerTest extends Screens {
    void t() {
        Activity main = signIn("demo.user", "secret123");
        boolean r = shadowOf(main).clickMenuItem(android.R.id.home);
        System.out.println("click " + r + " open " + drawerOpen(main) + " visible " + drawer(main).isDrawerVisible(android.support.v4.view.GravityCompat.START) + " dialog " + dialog());
        settle(main);
        System.out.println("after settle open " + drawerOpen(main) + " visible " + drawer(main).isDrawerVisible(android.support.v4.view.GravityCompat.START));
    }
    @Test public void a() { t(); }
    @Test public void b() { t(); }
}
