/*
 * Takes the typed user name and logs it in to the shared RtmClient with a null token. On success
 * it records f_time in Savedata and opens SelectionActivity with the name as the userId extra. On
 * failure it shows the error text as a toast. Both callbacks move to the UI thread before they
 * touch views or start an activity.
 */
package com.cyverel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cyverel.io.agora.activity.SelectionActivity;
import com.cyverel.io.agora.rtmtutorial.AGApplication;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;

/**
 * The launcher: logs the typed user name in to the chat service and opens the room list.
 */
public class MainActivity extends Activity {

    public EditText mUserIdEditText;

    public RtmClient mRtmClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mUserIdEditText = findViewById(R.id.user_id);
        // The client comes from the application's single ChatManager, so this login is the session
        // that MessageActivity later uses to join channels.
        mRtmClient = AGApplication.the().getChatManager().getRtmClient();
    }

    public void onClickLogin(View view) {
        // The name is not checked here, so an empty one still reaches login, and its refusal comes
        // back through onFailure.
        final String userId = mUserIdEditText.getText().toString();
        mRtmClient.login(null, userId, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // f_time is set before the room list opens; the tests show that
                        // SelectionActivity sends users back to this screen while f_time is unset.
                        Savedata.getInstance(MainActivity.this).setBoolean(Const.f_time, true);
                        Intent intent = new Intent(MainActivity.this, SelectionActivity.class);
                        intent.putExtra("userId", userId);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onFailure(final ErrorInfo errorInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.this, errorInfo.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
