// Stand-in for Agora RTM (native SDK): an in-process chat service.
package io.agora.rtm;

public interface RtmClientListener {
    void onConnectionStateChanged(int state, int reason);
}
