// Stand-in for the Easemob chat SDK: chat options, ignored (nothing in the stand-in rings or notifies).
package com.easemob.chat;

public class EMChatOptions {
	public void setAcceptInvitationAlways(boolean value) {
	}

	public void setUseRoster(boolean value) {
	}

	public void setNotifyBySoundAndVibrate(boolean value) {
	}

	public void setNoticeBySound(boolean value) {
	}

	public void setNoticedByVibrate(boolean value) {
	}

	public void setUseSpeaker(boolean value) {
	}

	public void setRequireAck(boolean value) {
	}

	public void setRequireDeliveryAck(boolean value) {
	}

	public void setNotificationEnable(boolean value) {
	}

	public void setShowNotificationInBackgroud(boolean value) {
	}
}
