/*
 * Robolectric tests of the launcher. Each test types a name and clicks the button next to the name
 * field. The first checks that the room list starts with that userId and that f_time is saved. The
 * second checks that an empty name ends in a toast, with no new screen and f_time still unset.
 */
package com.cyverel;

import android.content.Intent;
import android.view.ViewGroup;

import com.cyverel.io.agora.activity.SelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Clicks the second child of the name field's parent, which the layout must keep as the login
     * button. The checks that follow assume the login result has already been handled when
     * performClick returns.
     */
    private MainActivity login(String name) {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.mUserIdEditText.setText(name);
        ((ViewGroup) activity.mUserIdEditText.getParent()).getChildAt(1).performClick();
        return activity;
    }

    @Test
    public void loginOpensRoomListAndRecordsFirstTime() {
        MainActivity activity = login("alice");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("alice", next.getStringExtra("userId"));
        assertTrue(Savedata.getInstance(activity).getBoolean(Const.f_time));
    }

    @Test
    public void emptyNameIsRefused() {
        MainActivity activity = login("");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(ShadowToast.getLatestToast());
        // Savedata reads the same file the activity wrote, so false here shows the failure path
        // never set f_time.
        assertFalse(Savedata.getInstance(activity).getBoolean(Const.f_time));
    }
}
