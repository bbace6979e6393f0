/*
 * Shows one chat room. It reads the extras userId, full_name, targetName, bottom and top, joins
 * the RTM channel named by targetName, and lists lines in mMessageList through an ArrayAdapter.
 * History is fetched on a background thread from history_url plus bottom and inserted at the top
 * of the list. Live messages and the user's own sent ones are appended at the end, and each sent
 * message is also posted to history_url plus top. The screen registers with ChatManager for
 * connection events, and onDestroy unregisters and leaves the channel.
 */
package com.cyverel.io.agora.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyverel.R;
import com.cyverel.io.agora.rtmtutorial.AGApplication;
import com.cyverel.io.agora.rtmtutorial.ChatManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.RtmStatusCode;

/**
 * One room's chat on the channel targetName, with the room's history from the server (bottom,
 * top). A login of the same user elsewhere ends it with result code 1.
 */
public class MessageActivity extends Activity implements RtmClientListener {

    public TextView mTitleTextView;
    public EditText mMsgEditText;

    /**
     * Backing list for mMessageAdapter. It is changed only through showMessage, and every call to
     * showMessage runs on the UI thread.
     */
    public List<String> mMessageList = new ArrayList<>();
    public ArrayAdapter<String> mMessageAdapter;

    public ChatManager mChatManager;
    public RtmChannel mRtmChannel;

    public String mUserId;
    /**
     * Base URL of the room-history server. The bottom and top extras are appended to it to read
     * and to write a room's messages, for example get_room3 and insert_room3.
     */
    public String mHistoryUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        mUserId = getIntent().getStringExtra("userId");
        mHistoryUrl = getString(R.string.history_url);

        mTitleTextView = findViewById(R.id.message_title);
        mTitleTextView.setText(getIntent().getStringExtra("full_name"));
        mMsgEditText = findViewById(R.id.message_edittext);
        mMessageAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mMessageList);
        ((ListView) findViewById(R.id.message_list)).setAdapter(mMessageAdapter);

        mChatManager = AGApplication.the().getChatManager();
        // Registered so that onConnectionStateChanged hears when the session is aborted.
        // ChatManager keeps the listener until onDestroy removes it.
        mChatManager.registerListener(this);

        // History loading starts before the channel is joined. Its lines are inserted from index 0
        // upward, so live messages appended meanwhile stay below them.
        loadHistory(getIntent().getStringExtra("bottom"));

        // The listener fires for each message from another member. It moves to the UI thread and
        // appends "sender: text" at the end of the list.
        mRtmChannel = mChatManager.getRtmClient().createChannel(getIntent().getStringExtra("targetName"),
                new RtmChannelListener() {
                    @Override
                    public void onMessageReceived(final RtmMessage message, final RtmChannelMember fromMember) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showMessage(mMessageList.size(), fromMember.getUserId() + ": " + message.getText());
                            }
                        });
                    }
                });
        // A failed join shows the error and closes the screen; a successful join needs no action.
        mRtmChannel.join(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                toast(errorInfo.toString());
                finish();
            }
        });
    }

    /**
     * position may be anything from 0 to the list size; lines at or after it shift down by one.
     */
    private void showMessage(int position, String line) {
        mMessageList.add(position, line);
        mMessageAdapter.notifyDataSetChanged();
    }

    /**
     * Posts to the UI thread, so the background threads in loadHistory and storeMessage can call
     * it.
     */
    private void toast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MessageActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Puts the room's stored messages above any that arrived while they loaded.
    private void loadHistory(final String bottom) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each line of the response body becomes one list entry. On an IOException a toast
                // is shown, and any lines read before the error are still inserted.
                final List<String> lines = new ArrayList<>();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            new URL(mHistoryUrl + bottom).openStream(), "UTF-8"));
                    for (String line; (line = reader.readLine()) != null; ) {
                        lines.add(line);
                    }
                    reader.close();
                } catch (IOException e) {
                    toast("load history fail");
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Inserting line i at index i keeps the server's order. For example, with
                        // live line L already listed and history A, B, the list becomes A, L and
                        // then A, B, L.
                        for (int i = 0; i < lines.size(); i++) {
                            showMessage(i, lines.get(i));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Sends "userId: text" as a UTF-8 request body to history_url plus the top extra, on its own
     * thread because this is network I/O. Opening and closing the response stream completes the
     * exchange.
     */
    private void storeMessage(final String text) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URLConnection connection = new URL(mHistoryUrl + getIntent().getStringExtra("top")).openConnection();
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write((mUserId + ": " + text).getBytes("UTF-8"));
                    out.close();
                    connection.getInputStream().close();
                } catch (IOException e) {
                    toast("save message fail");
                }
            }
        }).start();
    }

    public void onClickSend(View view) {
        final String text = mMsgEditText.getText().toString();
        // An empty text sends nothing and leaves the field unchanged.
        if (text.isEmpty()) {
            return;
        }
        RtmMessage message = mChatManager.getRtmClient().createMessage();
        message.setText(text);
        // The own line is shown, the field cleared and the message stored only after the service
        // accepts it. A failure only shows a toast and keeps the typed text.
        mRtmChannel.sendMessage(message, mChatManager.getSendMessageOptions(), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMessage(mMessageList.size(), mUserId + ": " + text);
                        mMsgEditText.setText("");
                    }
                });
                // Runs on the callback's thread; storeMessage starts its own thread, so this call
                // does not block.
                storeMessage(text);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                toast(errorInfo.toString());
            }
        });
    }

    public void onClickFinish(View view) {
        finish();
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        // An aborted connection is treated as the same user logging in on another client. Result
        // code 1 tells the room list to close as well, as MessageActivityTest checks.
        if (state == RtmStatusCode.ConnectionState.CONNECTION_STATE_ABORTED) {
            toast("logged in elsewhere");
            setResult(1);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters first so that no connection event reaches a destroyed screen, then leaves
        // the channel without a callback and releases it.
        mChatManager.unregisterListener(this);
        mRtmChannel.leave(null);
        mRtmChannel.release();
        super.onDestroy();
    }
}
