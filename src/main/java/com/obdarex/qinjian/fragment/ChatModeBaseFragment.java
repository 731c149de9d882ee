/*
 * Base for chat input-mode fragments, which a host creates by class through newInstance. The
 * target type and id, group id and message type go into the arguments, while the container, input
 * view and both listeners are set as plain fields. setMode stores the mode, tells the type
 * listener, and then calls the onModeChanged hook.
 */
package com.obdarex.qinjian.fragment;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.obdarex.core.log.Logger;

public class ChatModeBaseFragment extends QinJianBaseFragment {
	protected long groupId;
	protected int toType;
	protected long toId;
	protected int messageType;
	/**
	 * Starts at 2 until setMode changes it.
	 */
	protected int mode = 2;
	protected FrameLayout container;
	protected EditText inputView;
	private TypeListener typeListener;
	private FinishListener finishListener;

	public interface TypeListener{
		void onTypeChanged(int type);
	}

	public interface FinishListener{
		void onFinish();
	}

	public static ChatModeBaseFragment newInstance(
		Class<? extends ChatModeBaseFragment> clazz, 
		FrameLayout container, EditText inputView,
		int toType, long toId, long gid, int messageType, 
		TypeListener typeListener, FinishListener finishListener) {
		// Class.newInstance needs an accessible no-argument constructor; if it fails, the trace is
		// printed and null is returned.
		try {
			ChatModeBaseFragment fragment = clazz
					.newInstance();
			fragment.typeListener = typeListener;
			fragment.finishListener = finishListener;
			fragment.container = container;
			fragment.inputView = inputView;
			Bundle args = new Bundle();
			args.putInt("key_to_type", toType);
			args.putLong("key_to_id", toId);
			args.putLong("key_gid", gid);
			args.putInt("key_message_type", messageType);
			fragment.setArguments(args);
			return fragment;
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return null;
	}

	public void onModeChanged(int mode) {

	}
	public void onInputReady() {

	}

	protected void notifyFinish() {
		if (finishListener != null) {
			finishListener.onFinish();
		}
	}

	/**
	 * The listener is told before the subclass hook runs.
	 */
	protected void setMode(int mode) {
		this.mode = mode;
		notifyTypeChanged(this.mode);
		onModeChanged(this.mode);
	}

	public void notifyTypeChanged(int type) {
		if (typeListener != null) {
			typeListener.onTypeChanged(type);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		// Logs when the garbage collector finalizes the fragment.
		Logger.i(logTag, "finalize");
		super.finalize();
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;		
	}
}
