// Stand-in for Agora RTM (native SDK): an in-process chat service.
package io.agora.rtm;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(ErrorInfo errorInfo);
}
