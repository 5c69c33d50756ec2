/*
 * Hosts a one-to-one EaseChatFragment for the contact named by the launching intent, passing it
 * the contact id, nickname, both avatars and name as arguments. A public static reference to the
 * running instance is set in onCreate and cleared in onDestroy. A new intent for another contact
 * finishes this screen and starts a fresh one, while an intent for the same contact keeps the
 * current one.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.easeui.ui.EaseChatFragment;

import net.galtenex.yanbaba.opto.R;

public class ChatActivity extends EaseBaseActivity {

    public static ChatActivity activityInstance;
    private String toChatUsername;
    private String contacts_id;
    private String name;
    private String avatar;
    EaseChatFragment chatFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chats);
        activityInstance = this;
        initView();
    }

    private void   initView(){

        Intent intent=getIntent();
        toChatUsername =intent.getStringExtra("nickname");
        contacts_id =intent.getStringExtra("contacts_id");
         avatar =intent.getStringExtra("avatar");
        String userAvatar =intent.getStringExtra("userAvatar");
        name =intent.getStringExtra("name");
        chatFragment = new EaseChatFragment();
        //传入参数
        Bundle args = new Bundle();
        args.putInt("chatType", 1);   //单聊
        args.putString("userId",contacts_id);
        args.putString("title",toChatUsername);
        args.putString("avatar",avatar);
        args.putString("userAvatar",userAvatar);
        args.putString("name",name);
        chatFragment.setArguments(args);
        // The fragment goes into R.id.container, which must exist in the activity_chats layout set
        // just before.
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // TextUtils.equals treats two nulls as equal, so intents that both lack contacts_id count
        // as the same chat.
        if (TextUtils.equals(contacts_id, intent.getStringExtra("contacts_id")))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityInstance = null;
    }

    @Override
    public void onBackPressed() {
        // Back handling is left entirely to the fragment; the activity's own super implementation
        // is not called.
        chatFragment.onBackPressed();
    }

    public String getToChatUsername(){
        return toChatUsername;
    }


}
