/*
 * Records chat messages in arrival order. addText wraps the sender's name, player number and text
 * in a ChatMessage of type "text". getHistory hands back the live list, so callers see later
 * messages and any change they make alters the stored history.
 */
package com.syreno.dominoes.common;

import java.util.LinkedList;
import java.util.List;

public class TextChatManager {
	
	private List<ChatMessage> messages;
	
	public TextChatManager() {
		messages = new LinkedList<ChatMessage>();
	}
	
	private void addrawmessage(String player,int playernumber,String type,String text) {
		messages.add(new ChatMessage(player,playernumber,type,text));
	}
	
	public void addText(String player,int playernumber,String text) {
		addrawmessage(player,playernumber,"text",text);
	}
	
	/**
	 * Non-static inner class, so every message is created through a manager instance and keeps a
	 * reference to it.
	 */
	public class ChatMessage {
		public ChatMessage(String pl,int plnumber,String type,String txt) {
			this.setText(txt);
			this.setType(type);
			this.setPlayer(pl);
			this.setPlayernumber(plnumber);
		}
		
		private int playernumber;
		
		public String getText() {
			return text;
		}
		public void setText(String text) {
			this.text = text;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getPlayer() {
			return player;
		}
		public void setPlayer(String player) {
			this.player = player;
		}
		public int getPlayernumber() {
			return playernumber;
		}
		public void setPlayernumber(int playernumber) {
			this.playernumber = playernumber;
		}
		private String text;
		private String type;
		private String player;
	}

	public List<ChatMessage> getHistory() {
		return messages;
	}
}
