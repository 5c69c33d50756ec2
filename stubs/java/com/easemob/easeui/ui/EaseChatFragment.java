// Working replacement for the EaseUI kit's EaseChatFragment: shows the conversation named by its arguments and sends text.
package com.easemob.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

/** Arguments: "userId" (the other account), "title" (shown above; the userId when empty). Views are tagged
 * "chat_title", "chat_messages", "chat_input", "chat_send". */
public class EaseChatFragment extends Fragment {
    private String toUser;
    private EMConversation conversation;
    private BaseAdapter adapter;
    private ListView list;
    private EditText input;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        toUser = args.getString("userId");
        // The conversation is read once here, and the list refreshes only on resume or after a
        // send, while EaseUI's fragment also listens for incoming messages.
        conversation = EMChatManager.getInstance().getConversation(toUser);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getActivity());
        title.setTag("chat_title");
        title.setText(TextUtils.isEmpty(args.getString("title")) ? toUser : args.getString("title"));
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 24, 0, 24);
        root.addView(title);
        list = new ListView(getActivity());
        list.setTag("chat_messages");
        adapter = new BaseAdapter() {
            public int getCount() {
                return conversation.getAllMessages().size();
            }

            public EMMessage getItem(int position) {
                return conversation.getAllMessages().get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            // Each row is bare text set to one side by sender, without the avatars and send times
            // EaseUI's rows carry.
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
                EMMessage m = getItem(position);
                boolean mine = m.getFrom().equals(EMChatManager.getInstance().getCurrentUser());
                row.setText(m.getText());
                row.setGravity(mine ? Gravity.END : Gravity.START);
                row.setPadding(24, 12, 24, 12);
                return row;
            }
        };
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(getActivity());
        input = new EditText(getActivity());
        input.setTag("chat_input");
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(getActivity());
        send.setTag("chat_send");
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendText();
            }
        });
        bar.addView(send);
        root.addView(bar);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        conversation.markAllMessagesAsRead();
        adapter.notifyDataSetChanged();
    }

    /**
     * Only plain text can be sent, whereas EaseUI's input bar also offers emoji, voice and
     * pictures.
     */
    private void sendText() {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) return;
        if (EMChatManager.getInstance().sendTextMessage(toUser, text) == null) {
            Toast.makeText(getActivity(), "发送失败", Toast.LENGTH_SHORT).show();
            return;
        }
        input.setText("");
        adapter.notifyDataSetChanged();
        list.setSelection(adapter.getCount() - 1);
    }

    public void onBackPressed() {
        getActivity().finish();
    }
}
