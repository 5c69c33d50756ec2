// Working replacement for the EaseUI kit's EaseConversationList: a ListView of conversations (other account, unread count, last text).
package com.easemob.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.List;

public class EaseConversationList extends ListView {
    private List<EMConversation> conversations;
    private BaseAdapter adapter;

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the given list, which the caller keeps and changes; refresh() shows its changes. */
    public void init(List<EMConversation> list) {
        conversations = list;
        adapter = new BaseAdapter() {
            public int getCount() {
                return conversations.size();
            }

            public EMConversation getItem(int position) {
                return conversations.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            // A row is one TextView of name, unread count and last text; EaseUI's rows also show
            // an avatar and the time.
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
                EMConversation c = getItem(position);
                EMMessage last = c.getLastMessage();
                int unread = c.getUnreadMsgCount();
                row.setText(c.getUserName() + (unread > 0 ? "  (" + unread + ")" : "") + "\n" + (last != null ? last.getText() : ""));
                row.setPadding(24, 16, 24, 16);
                return row;
            }
        };
        setAdapter(adapter);
    }

    /** Inside a scroll view (as in the messages screen) every row shows. */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED) {
            heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    public void refresh() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public EMConversation getItem(int position) {
        return conversations.get(position);
    }
}
