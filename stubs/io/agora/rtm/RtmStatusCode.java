// Stand-in for Agora RTM (native SDK): an in-process chat service.
package io.agora.rtm;

public class RtmStatusCode {

    public interface ConnectionState {
        int CONNECTION_STATE_ABORTED = 5;
    }

    public interface ConnectionChangeReason {
        int CONNECTION_CHANGE_REASON_REMOTE_LOGIN = 8;
    }
}
