// Stand-in for the Easemob chat SDK: chat options, kept as set (nothing in the stand-in rings or notifies).
package com.easemob.chat;

public class EMChatOptions {
	private boolean acceptInvitationAlways = true;
	private boolean useRoster = true;
	private boolean notifyBySoundAndVibrate = true;
	private boolean noticeBySound = true;
	private boolean noticedByVibrate = true;
	private boolean useSpeaker = true;
	private boolean requireAck;
	private boolean requireDeliveryAck;
	private boolean notificationEnable = true;
	private boolean showNotificationInBackgroud = true;

	public void setAcceptInvitationAlways(boolean value) {
		acceptInvitationAlways = value;
	}

	public void setUseRoster(boolean value) {
		useRoster = value;
	}

	public void setNotifyBySoundAndVibrate(boolean value) {
		notifyBySoundAndVibrate = value;
	}

	public void setNoticeBySound(boolean value) {
		noticeBySound = value;
	}

	public void setNoticedByVibrate(boolean value) {
		noticedByVibrate = value;
	}

	public void setUseSpeaker(boolean value) {
		useSpeaker = value;
	}

	public void setRequireAck(boolean value) {
		requireAck = value;
	}

	public void setRequireDeliveryAck(boolean value) {
		requireDeliveryAck = value;
	}

	public void setNotificationEnable(boolean value) {
		notificationEnable = value;
	}

	public void setShowNotificationInBackgroud(boolean value) {
		showNotificationInBackgroud = value;
	}
}
