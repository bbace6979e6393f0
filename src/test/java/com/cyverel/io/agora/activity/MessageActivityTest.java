/*
 * End-to-end Robolectric tests of a chat room over the in-process chat service. They log in
 * through MainActivity, open room 8 from SelectionActivity, and check three things: live delivery
 * between two users, storage and replay of history through a local HTTP server, and how a second
 * login of the same user closes both the room and the room list. The second user, bob, is built
 * directly on RtmClient and records what he receives in bobGot.
 */
package com.cyverel.io.agora.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.cyverel.MainActivity;
import com.cyverel.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.agora.rtm.*;
import roomhistory.HistoryServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /**
     * One object that ignores every result and connection event, used wherever a callback is
     * required.
     */
    private final Quiet ignore = new Quiet();

    static class Quiet implements ResultCallback<Void>, RtmClientListener {
        public void onSuccess(Void result) {
        }

        public void onFailure(ErrorInfo errorInfo) {
        }

        public void onConnectionStateChanged(int state, int reason) {
        }
    }

    private final List<String> bobGot = new ArrayList<>();

    // Another client of the chat service.
    private RtmClient client(String userId) {
        // Logging in here under a name already in use is how the last test aborts the earlier
        // session.
        RtmClient client = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "", ignore);
        client.login(null, userId, ignore);
        return client;
    }

    private void bobSays(String text) {
        RtmClient bob = client("bob");
        // Joins g8, the channel the chat screen joins for room 8. bob is a separate client, so he
        // receives alice's sends and she receives his.
        RtmChannel channel = bob.createChannel("g8", new RtmChannelListener() {
            public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
                bobGot.add(fromMember.getUserId() + ": " + message.getText());
            }
        });
        channel.join(ignore);
        RtmMessage message = bob.createMessage();
        message.setText(text);
        channel.sendMessage(message, null, ignore);
    }

    // Logs in through the launcher, then opens the room list.
    private SelectionActivity roomList(String userId) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.mUserIdEditText.setText(userId);
        // Called directly with a null view, because onClickLogin does not use its argument.
        main.onClickLogin(null);
        // Starts the room list from the exact intent MainActivity launched, so it carries the
        // logged-in userId.
        return Robolectric.buildActivity(SelectionActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private Intent joinRoom8(SelectionActivity list) {
        list.group_8.performClick();
        // Idling the main looper lets the interstitial's close callback run, and that callback is
        // what starts the chat screen.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(list).getNextStartedActivity();
    }

    private MessageActivity open(Intent intent) {
        return Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
    }

    private void send(MessageActivity chat, String text) {
        chat.mMsgEditText.setText(text);
        ((ViewGroup) chat.mMsgEditText.getParent()).getChildAt(1).performClick();
    }

    @Test
    public void messagesReachOtherMembersOfTheRoom() {
        MessageActivity chat = open(joinRoom8(roomList("alice")));
        assertEquals("VIP Chat Room", chat.mTitleTextView.getText().toString());
        bobSays("hi");
        // An empty send must reach nobody, which bobGot staying empty shows.
        send(chat, "");
        assertTrue(bobGot.isEmpty());
        send(chat, "hello");
        assertEquals(Arrays.asList("alice: hello"), bobGot);
        // bob's line arrived before alice sent hers, so the list holds both in arrival order, each
        // prefixed with its sender.
        assertEquals(Arrays.asList("bob: hi", "alice: hello"), chat.mMessageList);
    }

    @Test
    public void roomHistoryIsStoredAndShownBeforeLiveMessages() throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.history_url);
        // HistoryServer listens on the port taken from history_url, so the app's requests reach
        // it.
        HttpServer server = HistoryServer.start(Uri.parse(url).getPort());
        SelectionActivity list = roomList("erin");
        send(open(joinRoom8(list)), "first");
        String stored = "";
        // Storing runs on a background thread, so this polls get_room8 every 50 ms for up to 100
        // tries, about five seconds in all.
        for (int i = 0; i < 100 && stored.isEmpty(); i++) {
            Thread.sleep(50);
            stored = new String(new URL(url + "get_room8").openStream().readAllBytes());
        }
        assertEquals("erin: first", stored);

        // Only create() runs, which is enough for the history load and the channel join. bob's
        // live line must still end up after the history line.
        MessageActivity again = Robolectric.buildActivity(MessageActivity.class, joinRoom8(list)).create().get();
        bobSays("live");
        // History arrives through a posted UI-thread task, so the loop sleeps and idles the main
        // looper until two lines are listed.
        for (int i = 0; i < 100 && again.mMessageList.size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("erin: first", "bob: live"), again.mMessageList);
        server.stop(0);
    }

    @Test
    public void loginElsewhereEndsChatAndClosesRoomList() {
        SelectionActivity list = roomList("dave");
        Intent intent = joinRoom8(list);
        MessageActivity chat = open(intent);
        chat.onClickFinish(null);
        // Leaving by the finish button sets no result of 1, so the room list stays open.
        shadowOf(list).receiveResult(intent, shadowOf(chat).getResultCode(), null);
        assertFalse(list.isFinishing());

        intent = joinRoom8(list);
        chat = open(intent);
        // A second login as dave aborts the first session, and MessageActivity turns that into
        // finish with result 1.
        client("dave");
        assertTrue(chat.isFinishing());
        assertEquals(1, shadowOf(chat).getResultCode());
        // Hands result 1 back to the list, which then closes itself.
        shadowOf(list).receiveResult(intent, 1, null);
        assertTrue(list.isFinishing());
    }
}
