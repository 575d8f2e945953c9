/*
 * Handler that calls onLevelUpdated on its tools object for every message it receives, whatever
 * the message contents.
 */
package com.ralraria.carpenter.level.levelbar;

import android.os.Handler;
import android.os.Message;

public class ToolsHandler extends Handler {

	final CarpenterTooKitTools tools;
	
	public ToolsHandler(CarpenterTooKitTools tools) {
		super();
		this.tools = tools;
	}
	
	@Override
	public void handleMessage(Message msg) {
		tools.onLevelUpdated();
	}

}
