/*
 * Stand-in for the XignCode anti-cheat SDK's callback interface (a licensed product, not rebuilt).
 */
package com.wellbia.xigncode;

public class XigncodeClientSystem {

	public interface Callback {
		void OnHackDetected(int nHackType, String strInfo);

		void OnLog(String msg);

		int SendPacket(byte[] data);
	}
}
