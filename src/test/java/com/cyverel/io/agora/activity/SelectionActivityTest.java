/*
 * Robolectric tests of the room list. They seed Savedata, open SelectionActivity with a userId
 * extra, and check several things: each room button's label, where a join leads before and after a
 * login, and the extras passed to the chat screen once the interstitial closes. They also check
 * the rewarded-video flow that unlocks a room. With the in-process ad classes, an interstitial
 * closes on the next main-looper turn, and a rewarded video closes at once without a reward, so
 * the tests call onRewarded by hand.
 */
package com.cyverel.io.agora.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.cyverel.Const;
import com.cyverel.MainActivity;
import com.cyverel.R;
import com.cyverel.Savedata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectionActivityTest {

    /**
     * Uses the application context, so it reads and writes the same savedata file as the activity
     * under test.
     */
    private final Savedata savedata = Savedata.getInstance(RuntimeEnvironment.getApplication());

    private SelectionActivity open() {
        Intent intent = new Intent().putExtra("userId", "alice");
        return Robolectric.buildActivity(SelectionActivity.class, intent).setup().get();
    }

    /**
     * Clicks a room to open its dialog, then the dialog's watch button, which starts the rewarded
     * video.
     */
    private void watch(View room) {
        room.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_watch).performClick();
    }

    @Test
    public void roomListShowsStoredLocksAndCloses() {
        // Only room 3 is unlocked; group_8 still shows Join Room with no stored value, so room 8
        // needs no unlock.
        savedata.setInteger(Const.room3, 1);
        SelectionActivity activity = open();
        assertEquals("Join Room", activity.group_3.getText().toString());
        assertEquals("Lock", activity.group_2.getText().toString());
        assertEquals("Join Room", activity.group_8.getText().toString());
        assertSame(activity.findViewById(R.id.rel_bottom), activity.adView.getParent());

        // Before any login, joining opens the login screen.
        activity.group_8.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ((ViewGroup) activity.rel_loading.getParent()).getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void joinOpensChatOnceInterstitialCloses() {
        // With f_time set and room 3 unlocked, the click shows the interstitial instead of opening
        // the chat at once.
        savedata.setBoolean(Const.f_time, true);
        savedata.setInteger(Const.room3, 1);
        SelectionActivity activity = open();
        activity.group_3.performClick();
        // There is no chat yet, because the ad's close callback is still queued on the main
        // looper.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        // Using true as the default means this passes only if chatMode is present and false.
        assertFalse(chat.getBooleanExtra("chatMode", true));
        assertEquals("g3", chat.getStringExtra("targetName"));
        assertEquals("alice", chat.getStringExtra("userId"));
        assertEquals("Canada Chat Room", chat.getStringExtra("full_name"));
        // top and bottom are the path endings the chat screen appends to history_url to store and
        // to load this room's messages.
        assertEquals("insert_room3", chat.getStringExtra("top"));
        assertEquals("get_room3", chat.getStringExtra("bottom"));
    }

    @Test
    public void watchingVideoAndRewardUnlocksRoom() {
        SelectionActivity activity = open();
        activity.group_3.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The exit button only dismisses the dialog, and the room stays locked.
        dialog.findViewById(R.id.txt_exit).performClick();
        assertFalse(dialog.isShowing());

        watch(activity.group_3);
        // The loading view shows while the video loads. The video loads on the next main-looper
        // turn, then plays and closes at once without a reward, which hides the loading view and
        // shows the toast.
        assertEquals(View.VISIBLE, activity.rel_loading.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.rel_loading.getVisibility());
        assertEquals("close video ads!!", ShadowToast.getTextOfLatestToast());
        assertEquals("Lock", activity.group_3.getText().toString());

        // Called directly because the ad never rewards. It stores 1 under room3 and relabels the
        // button.
        activity.onRewarded(null);
        assertEquals(1, savedata.getInteger(Const.room3));
        assertEquals("Join Room", activity.group_3.getText().toString());

        // The reward goes to the room whose watch button was clicked last, here room 1.
        watch(activity.group_1);
        activity.onRewarded(null);
        assertEquals(1, savedata.getInteger(Const.room1));

        watch(activity.group_5);
        // With error code 3, a load failure hides the loading view and asks the user to try again.
        activity.onRewardedVideoAdFailedToLoad(3);
        assertEquals(View.GONE, activity.rel_loading.getVisibility());
        assertEquals("load ads fail, Try again", ShadowToast.getTextOfLatestToast());
    }
}
