/*
 * Shows fifteen chat rooms. Each room is either locked or joinable, depending on an integer flag
 * kept in Savedata, and a locked room can be unlocked by watching a rewarded video. onCreate sets
 * up the banner and gets Savedata and the chat manager from the application, then initUIAndData
 * binds the views and calls show(), which gives each room its label and click listener. A joinable
 * room goes through jumpToMessageActivity, which may show an interstitial first and then starts
 * MessageActivity for a result. A locked room records the clicked view in temp_txt_view, opens the
 * watch dialog and loads the rewarded video; onRewarded then sets the room's flag and calls show()
 * again.
 */
package com.cyverel.io.agora.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyverel.Const;
import com.cyverel.MainActivity;
import com.cyverel.R;
import com.cyverel.Savedata;
import com.cyverel.io.agora.rtmtutorial.AGApplication;
import com.cyverel.io.agora.rtmtutorial.ChatManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import io.agora.rtm.RtmClient;

/**
 * The activity is its own rewarded-video listener: Watch_video registers it on the application's
 * shared rewarded ad, and onDestroy clears that registration.
 */
public class SelectionActivity extends Activity implements RewardedVideoAdListener {

    public final String TAG = SelectionActivity.class.getSimpleName();

    /**
     * group_N is the TextView for room N; show() sets its text to "Lock" or "Join Room" and
     * replaces its click listener each time it runs.
     */
    public TextView mTitleTextView,group_1,group_2,group_3,group_4,group_5,group_6,
            group_7,group_8,group_9,group_10,group_11,group_12,group_13,group_14,group_15;



    /**
     * Passed when MessageActivity is started, and checked in onActivityResult so that only results
     * from that launch can close this screen.
     */
    public static final int CHAT_REQUEST_CODE = 1;

    /**
     * Taken from the shared chat manager in onCreate.
     */
    public RtmClient mRtmClient;
    /**
     * The application's shared chat manager, read in onCreate before initUIAndData uses it.
     */
    public ChatManager mChatManager;

    /**
     * Starts as true, but initUIAndData sets it to false before show() attaches any listener, so
     * every launch from this screen passes "chatMode" as false.
     */
    public boolean mIsPeerToPeerMode = true;

    /**
     * Read from the "userId" extra of the launching intent and forwarded unchanged to
     * MessageActivity; if the extra is absent it stays null.
     */
    public String mUserId;
    public String mTargetName;

    /**
     * Overlay that is visible from the watch button's click until the rewarded video loads, fails
     * to load or is closed.
     */
    public RelativeLayout rel_loading;

    /**
     * Reference copied once from the application in onCreate.
     */
    public InterstitialAd mInterstitialAd;

    public AdView adView;

    /**
     * Holds one integer per room, where 0 means locked and any other value joinable, plus the
     * Const.f_time boolean checked before any room is joined.
     */
    public Savedata savedata;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1 from the chat screen closes this list. Any other result, including a
        // cancel, returns the user to the rooms.
        if (requestCode == CHAT_REQUEST_CODE && resultCode == 1) {
            finish();
        }

    }

    /**
     * Takes one of three paths. If the Const.f_time flag is false, it opens MainActivity and no
     * chat starts. If the shared interstitial is loaded, the chat starts only after the ad closes.
     * Otherwise the chat starts at once. For example, room 3 passes "g3" as targetName, "Canada
     * Chat Room" as full_name, and "insert_room3" and "get_room3" as top and bottom.
     */
    private void jumpToMessageActivity(String chanel_name, String title,String top, String bottom) {

        if(!savedata.getBoolean(Const.f_time)){
            startActivity(new Intent(SelectionActivity.this, MainActivity.class));
        }else {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                // A new listener is set on each join, so its closure carries this room's arguments
                // into onAdClosed.
                mInterstitialAd.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        // Calls the application's load_ads before starting the chat, after this
                        // interstitial has been dismissed.
                        AGApplication.the().load_ads();

                        Intent intent = new Intent(SelectionActivity.this, MessageActivity.class);
                        intent.putExtra("chatMode", mIsPeerToPeerMode);
                        intent.putExtra("targetName", chanel_name);
                        intent.putExtra("userId", mUserId);
                        intent.putExtra("full_name", title);
                        intent.putExtra("top", top);
                        intent.putExtra("bottom", bottom);

                        // Started for a result so that result code 1 from the chat screen also
                        // closes this list.
                        startActivityForResult(intent, CHAT_REQUEST_CODE);
                        SelectionActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                });
            }else {
                // Puts the same extras as the after-ad path, for when no interstitial is ready.
                Intent intent = new Intent(SelectionActivity.this, MessageActivity.class);
                intent.putExtra("chatMode", mIsPeerToPeerMode);
                intent.putExtra("targetName", chanel_name);
                intent.putExtra("userId", mUserId);
                intent.putExtra("full_name", title);
                intent.putExtra("top", top);
                intent.putExtra("bottom", bottom);

                startActivityForResult(intent, CHAT_REQUEST_CODE);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }

    /**
     * Holds the locked room last clicked. Its tag is that room's number (1–15, never 8), the same
     * numbering that unlockRoom() switches on.
     */
    public TextView temp_txt_view = null;

    /**
     * Builds a dialog that cannot be cancelled, so only its two buttons close it. Exit only
     * dismisses it and leaves the lock state unchanged. Watch dismisses it, shows the loading
     * overlay and requests a video; the outcome arrives later through the onRewarded* callbacks
     * below.
     */
    private void Watch_video(Activity context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_watch_video);

        TextView txt_watch = dialog.findViewById(R.id.txt_watch);
        TextView txt_exit = dialog.findViewById(R.id.txt_exit);

        txt_watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                rel_loading.setVisibility(View.VISIBLE);
                // Registered before load_video so that the load callbacks for this request reach
                // this activity.
                AGApplication.the().getRewardedVideoAd().setRewardedVideoAdListener(SelectionActivity.this);
                AGApplication.the().load_video();

            }
        });

        txt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Marks the given room as unlocked
    private void unlockRoom(int i_room){
        // Writes 1 under the room's key, which show() reads as joinable. Room 8 writes nothing
        // because show() never reads a flag for it, and a number outside 1–15 matches no case and
        // changes nothing.
        switch (i_room){
            case 1:
                savedata.setInteger(Const.room1,1);
                break;
            case 2:
                savedata.setInteger(Const.room2,1);
                break;
            case 3:
                savedata.setInteger(Const.room3,1);
                break;
            case 4:
                savedata.setInteger(Const.room4,1);
                break;
            case 5:
                savedata.setInteger(Const.room5,1);
                break;
            case 6:
                savedata.setInteger(Const.room6,1);
                break;
            case 7:
                savedata.setInteger(Const.room7,1);
                break;
            case 8:
                break;
            case 9:
                savedata.setInteger(Const.room9,1);
                break;
            case 10:
                savedata.setInteger(Const.room10,1);
                break;
            case 11:
                savedata.setInteger(Const.room11,1);
                break;
            case 12:
                savedata.setInteger(Const.room12,1);
                break;
            case 13:
                savedata.setInteger(Const.room13,1);
                break;
            case 14:
                savedata.setInteger(Const.room14,1);
                break;
            case 15:
                savedata.setInteger(Const.room15,1);
                break;
        }
    }

    /**
     * Must run after onCreate has assigned savedata and mChatManager, since it uses the manager
     * here and show() reads savedata.
     */
    private void initUIAndData() {
        // getStringExtra returns null when the launching intent has no "userId" extra.
        mUserId = getIntent().getStringExtra("userId");
        mTitleTextView = findViewById(R.id.selection_title);

        group_1 = findViewById(R.id.group_1);
        group_2 = findViewById(R.id.group_2);
        group_3 = findViewById(R.id.group_3);
        group_4 = findViewById(R.id.group_4);
        group_5 = findViewById(R.id.group_5);
        group_6 = findViewById(R.id.group_6);
        group_7 = findViewById(R.id.group_7);
        group_8 = findViewById(R.id.group_8);
        group_9 = findViewById(R.id.group_9);
        group_10 = findViewById(R.id.group_10);
        group_11 = findViewById(R.id.group_11);
        group_12 = findViewById(R.id.group_12);
        group_13 = findViewById(R.id.group_13);
        group_14 = findViewById(R.id.group_14);
        group_15 = findViewById(R.id.group_15);


        // Set here, before show() creates the listeners that read it on click.
        mIsPeerToPeerMode = false;

        // Disables offline messages on the shared manager, which other screens also use.
        mChatManager.enableOfflineMessage(false);

        // Assigns the first labels and listeners once all fifteen views are bound.
        show();
    }

    /**
     * For each room except 8, reads its flag. A value of 0 gives the label "Lock" and a listener
     * that records the view and its number, then opens the watch dialog. Any other value gives
     * "Join Room" and a listener that passes "gN", the room title, "insert_roomN" and "get_roomN"
     * to jumpToMessageActivity. Calling show() again replaces every label and listener, which is
     * how an unlock takes effect on screen.
     */
    private void show(){
        if (savedata.getInteger(Const.room1) == 0){
            group_1.setText("Lock");

            group_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set at click time. If two locked rooms are clicked before a
                    // reward arrives, the last one clicked is the one unlocked.
                    temp_txt_view = group_1;
                    temp_txt_view.setTag(1);
                    Watch_video(SelectionActivity.this);
                }
            });

        } else{
            group_1.setText("Join Room");

            group_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToMessageActivity("g1", "Indian Girls Chat Room","insert_room1", "get_room1");
                }
            });
        }

        if (savedata.getInteger(Const.room2) == 0){
            group_2.setText("Lock");

            group_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    temp_txt_view = group_2;
                    temp_txt_view.setTag(2);
                    Watch_video(SelectionActivity.this);
                }
            });

        } else{
            group_2.setText("Join Room");

            group_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToMessageActivity("g2", "Pakistan Chat Room","insert_room2", "get_room2");
                }
            });
        }

        if (savedata.getInteger(Const.room3) == 0){
            group_3.setText("Lock");

            group_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    temp_txt_view = group_3;
                    temp_txt_view.setTag(3);
                    Watch_video(SelectionActivity.this);
                }
            });

        } else{
            group_3.setText("Join Room");

            group_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToMessageActivity("g3", "Canada Chat Room","insert_room3", "get_room3");
                }
            });
        }

        if (savedata.getInteger(Const.room4) == 0){
            group_4.setText("Lock");

            group_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    temp_txt_view = group_4;
                    temp_txt_view.setTag(4);
                    Watch_video(SelectionActivity.this);
                }
            });

        } else{
            group_4.setText("Join Room");

            group_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToMessageActivity("g4", "russian Chat Room","insert_room4", "get_room4");
                }
            });
        }

        if (savedata.getInteger(Const.room5) == 0){
            group_5.setText("Lock");

            group_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    temp_txt_view = group_5;
                    temp_txt_view.setTag(5);
                    Watch_video(SelectionActivity.this);
                }
            });

        } else{
            group_5.setText("Join Room");

            group_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToMessageActivity("g5", "Bangladesh Chat Room","insert_room5", "get_room5");
                }
            });
        }

        if (savedata.getInteger(Const.room6) == 0){
            group_6.setText("Lock");

            group_6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    temp_txt_view = group_6;
                    temp_txt_view.setTag(6);
                    Watch_video(SelectionActivity.this);
                }
            });

        } else{
            group_6.setText("Join Room");

            group_6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToMessageActivity("g6", "Franch Chat Room","insert_room6", "get_room6");
                }
            });
        }

        if (savedata.getInteger(Const.room7) == 0){
            group_7.setText("Lock");

            group_7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    temp_txt_view = group_7;
                    temp_txt_view.setTag(7);
                    Watch_video(SelectionActivity.this);
                }
            });

        } else{
            group_7.setText("Join Room");

            group_7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToMessageActivity("g7", "ukraine Chat Room","insert_room7", "get_room7");
                }
            });
        }

        // Room 8 reads no saved flag, so it is joinable on every run.
        group_8.setText("Join Room");

        group_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToMessageActivity("g8", "VIP Chat Room","insert_room8", "get_room8");
            }
        });

        if (savedata.getInteger(Const.room9) == 0){
            group_9.setText("Lock");

            group_9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    temp_txt_view = group_9;
                    temp_txt_view.setTag(9);
                    Watch_video(SelectionActivity.this);
                }
            });

        } else{
            group_9.setText("Join Room");

            group_9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToMessageActivity("g9", "Hot Girls Chat Room","insert_room9", "get_room9");
                }
            });
        }

        if (savedata.getInteger(Const.room10) == 0){
            group_10.setText("Lock");

            group_10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    temp_txt_view = group_10;
                    temp_txt_view.setTag(10);
                    Watch_video(SelectionActivity.this);
                }
            });

        } else{
            group_10.setText("Join Room");

            group_10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToMessageActivity("g10", "China Chat Room","insert_room10", "get_room10");
                }
            });
        }
        if (savedata.getInteger(Const.room11) == 0){
            group_11.setText("Lock");

            group_11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    temp_txt_view = group_11;
                    temp_txt_view.setTag(11);
                    Watch_video(SelectionActivity.this);
                }
            });

        } else{
            group_11.setText("Join Room");

            group_11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToMessageActivity("g11", "Netherland Chat Room","insert_room11", "get_room11");
                }
            });
        }
        if (savedata.getInteger(Const.room12) == 0){
            group_12.setText("Lock");

            group_12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    temp_txt_view = group_12;
                    temp_txt_view.setTag(12);
                    Watch_video(SelectionActivity.this);
                }
            });

        } else{
            group_12.setText("Join Room");

            group_12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToMessageActivity("g12", "German Chat Room","insert_room12", "get_room12");
                }
            });
        }
        if (savedata.getInteger(Const.room13) == 0){
            group_13.setText("Lock");

            group_13.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    temp_txt_view = group_13;
                    temp_txt_view.setTag(13);
                    Watch_video(SelectionActivity.this);
                }
            });

        } else{
            group_13.setText("Join Room");

            group_13.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToMessageActivity("g13", "Australia Chat Room","insert_room13", "get_room13");
                }
            });
        }
        if (savedata.getInteger(Const.room14) == 0){
            group_14.setText("Lock");

            group_14.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    temp_txt_view = group_14;
                    temp_txt_view.setTag(14);
                    Watch_video(SelectionActivity.this);
                }
            });

        } else{
            group_14.setText("Join Room");

            group_14.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToMessageActivity("g14", "Mexico Chat Room","insert_room14", "get_room14");
                }
            });
        }
        if (savedata.getInteger(Const.room15) == 0){
            group_15.setText("Lock");

            group_15.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    temp_txt_view = group_15;
                    temp_txt_view.setTag(15);
                    Watch_video(SelectionActivity.this);
                }
            });

        } else{
            group_15.setText("Join Room");

            group_15.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToMessageActivity("g15", "Brazil Chat Room","insert_room15", "get_room15");
                }
            });
        }
    }

    /**
     * Closes the screen without setting a result.
     */
    public void onClickFinish(View view) {
        finish();
    }


    /**
     * Order matters here: savedata and the chat manager must be set before initUIAndData, because
     * show() reads the flags and initUIAndData uses mChatManager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selection);

        rel_loading = findViewById(R.id.rel_loading);
        // Copied once, so jumpToMessageActivity checks and shows this same object on every join.
        mInterstitialAd = AGApplication.the().mInterstitialAd;

        RelativeLayout rel_bottom = findViewById(R.id.rel_bottom);
        // The banner is built in code and added to rel_bottom; onDestroy destroys it.
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.banner));
        // The request marks the listed device as a test device for the banner ad.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("38596C238831041B785737CB3F85BF89")
                .build();
        adView.loadAd(adRequest);
        rel_bottom.addView(adView);

        // Must be assigned before initUIAndData, since show() reads every room flag from it.
        savedata = Savedata.getInstance(SelectionActivity.this);

        mChatManager = AGApplication.the().getChatManager();
        mRtmClient = mChatManager.getRtmClient();

        initUIAndData();
    }

    @Override
    public void onDestroy() {
        // The null check covers the case where onCreate did not reach the banner setup.
        if (adView != null) {
            adView.destroy();
        }
        // Clears the listener on the application's shared rewarded ad, so callbacks no longer
        // reach this destroyed activity.
        AGApplication.the().getRewardedVideoAd().setRewardedVideoAdListener(null);
        super.onDestroy();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Hides the loading overlay shown by the watch button and shows the loaded video.
        rel_loading.setVisibility(View.GONE);
        AGApplication.the().getRewardedVideoAd().show();
    }

    /**
     * No action is needed when the video opens; the overlay was already hidden when it loaded.
     */
    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * Runs whether or not a reward was earned, so it only hides the overlay and shows a toast;
     * unlocking happens in onRewarded alone.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        rel_loading.setVisibility(View.GONE);
        Toast.makeText(SelectionActivity.this,"close video ads!!",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Unlocks the room last clicked and builds the list again, so it reads "Join Room" at once.
        unlockRoom((Integer) temp_txt_view.getTag());
        // show() replaces all fifteen labels and listeners, so the unlocked room now opens a chat
        // when clicked.
        show();
    }

    /**
     * No action when the ad leaves the app; the video state is handled by the closed and rewarded
     * callbacks.
     */
    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * The error code is ignored. The overlay is hidden and the room stays locked, so clicking it
     * again opens the dialog and retries the load.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        rel_loading.setVisibility(View.GONE);
        Toast.makeText(SelectionActivity.this,"load ads fail, Try again",Toast.LENGTH_SHORT).show();
    }

    /**
     * No action on completion; unlocking depends on onRewarded, not on the video reaching its end.
     */
    @Override
    public void onRewardedVideoCompleted() {

    }
}
