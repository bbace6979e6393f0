/*
 * Creates the RtmClient from the agora_app_id resource and passes each connection-state change on
 * to every registered RtmClientListener, so several screens can follow one client. It also keeps a
 * single SendMessageOptions object, and enableOfflineMessage sets that object's offline flag for
 * all later sends.
 */
package com.cyverel.io.agora.rtmtutorial;

import android.content.Context;

import com.cyverel.R;

import java.util.ArrayList;
import java.util.List;

import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.SendMessageOptions;

/**
 * Owns the RtmClient and the send options, and passes connection events to registered screens.
 */
public class ChatManager {

    public RtmClient mRtmClient;
    public SendMessageOptions mSendMsgOptions;
    /**
     * A plain list, so registering the same listener twice makes it hear each event twice, and one
     * remove call drops only one copy.
     */
    public List<RtmClientListener> mListenerList = new ArrayList<>();

    public ChatManager(Context context) {
        mRtmClient = RtmClient.createInstance(context, context.getString(R.string.agora_app_id),
                new RtmClientListener() {
                    @Override
                    public void onConnectionStateChanged(int state, int reason) {
                        for (RtmClientListener listener : mListenerList) {
                            listener.onConnectionStateChanged(state, reason);
                        }
                    }
                });
        mSendMsgOptions = new SendMessageOptions();
    }

    public RtmClient getRtmClient() {
        return mRtmClient;
    }

    public void registerListener(RtmClientListener listener) {
        mListenerList.add(listener);
    }

    public void unregisterListener(RtmClientListener listener) {
        mListenerList.remove(listener);
    }

    public void enableOfflineMessage(boolean enabled) {
        mSendMsgOptions.enableOfflineMessaging = enabled;
    }

    /**
     * Returns the shared object itself, so a change made through it affects every sender.
     */
    public SendMessageOptions getSendMessageOptions() {
        return mSendMsgOptions;
    }
}
