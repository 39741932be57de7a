/*
 * Stand-in for the Unity engine's player (Unity itself is not rebuilt here).
 * It is a blank view for the game; UnitySendMessage prints one line per message and records it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.view.InputEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends View {

	public static Activity currentActivity = null;

	/** Every message sent to Unity, as printed: "UnitySendMessage object method text". */
	public static final List<String> messages = new ArrayList<String>();

	public UnityPlayer(Context context) {
		super(context);
		if (context instanceof Activity) {
			currentActivity = (Activity) context;
		}
	}

	public static void UnitySendMessage(String gameObject, String method, String text) {
		String line = "UnitySendMessage " + gameObject + " " + method + " " + text;
		System.out.println(line);
		synchronized (messages) {
			messages.add(line);
		}
	}

	/** The game takes every input event it is given. */
	public boolean injectEvent(InputEvent event) {
		return true;
	}
}
