/*
 * Sends a file request: the path is put under key_filepath in a Bundle, attached to RequestParams
 * with code 589830, and handed to the session's processor.
 */
package com.obdarex.core.process.sender;

import android.os.Bundle;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.event.RequestParams;

public class FileCommands
{
	public static void requestFileSend(String filepath)
	{
		RequestParams params = new RequestParams(589830);
		Bundle bundle = new Bundle();
		bundle.putString("key_filepath", filepath);
		params.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(params);
	}

}
