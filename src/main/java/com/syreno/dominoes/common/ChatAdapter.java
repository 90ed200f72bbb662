/*
 * Presents the chat history of a TextChatManager as list rows, with one read-only text field per
 * message showing "player: text". Count and items are read from getHistory() on every call, so the
 * list shows whatever the manager holds when the view refreshes. The local player's messages get a
 * different background colour from everyone else's.
 */
package com.syreno.dominoes.common;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.syreno.dominoes.R;

public class ChatAdapter extends BaseAdapter {
    private TextChatManager messageList;
    private Context mContext;
    /**
     * Number of the local player, compared against each message's player number to pick the row
     * colour.
     */
    private int playernumber;

    public ChatAdapter(Context mContext, TextChatManager messageList,int playernumber) {
        this.mContext = mContext;
        this.messageList = messageList;
        this.playernumber=playernumber;
    }

    @Override
    public int getCount() {
        return messageList.getHistory().size();
    }

    @Override
    public TextChatManager.ChatMessage getItem(int position) {
        return messageList.getHistory().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextChatManager.ChatMessage current_message=getItem(position);
        Resources res= mContext.getResources();
        // A new EditText is built on every call and convertView is never reused, so each row is a
        // fresh view.
        EditText edtText=new EditText(mContext);
        edtText.setText(current_message.getPlayer()+": "+current_message.getText());
        // The cursor is hidden and focus is disabled, so the field only displays text and cannot
        // be edited or take focus from the list.
        edtText.setCursorVisible(false);
        edtText.setFocusable(false);
        // The row height is fixed, derived from 25 through Tools.convertDipToPixel.
        edtText.setHeight((int) Tools.convertDipToPixel(mContext, 25));
        edtText.setPadding(0, 0, 0, 0);
        edtText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Messages with the same player number as this adapter use chatmymessage, and all others
        // use chatothermessage.
        if (current_message.getPlayernumber()==playernumber)
            edtText.setBackgroundColor(res.getColor(R.color.chatmymessage));
        else
            edtText.setBackgroundColor(res.getColor(R.color.chatothermessage));
        return edtText;
    }


}
