/*
 * Handles callbacks from the Xiaomi push SDK. A pushed message whose extra map has type "posts" or
 * "match" opens WWMainActivity2 in a new task, with a boolean extra telling the activity which
 * kind it was. Command results are sorted by command name and argument count into per-instance
 * fields. Those fields hold only the latest values, and nothing shown here reads them back.
 */
package com.telrivo.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.telrivo.activity.WWMainActivity2;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XiaoMiMessageReceiver extends PushMessageReceiver
{
    public static final String TAG = "xiaomi";
    public static final int SYSMSG = 0;
    public static final int NOTIFYMSG = 5;
    private String mRegId;
    /**
     * -1 means no command result has been recorded yet; onCommandResult overwrites it.
     */
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message)
    {
        Log.d(TAG, "onReceiveMessage is called. " + message.toString());
        mMessage = message.getContent();
        // With no extra map the type is null. Null matches neither branch, so the message is only
        // logged and its content stored.
        String type= message.getExtra() == null ? null : message.getExtra().get("type");
        if ("posts".equals(type))
        {
            Intent intent = new Intent(context, WWMainActivity2.class);
            intent.putExtra("fromxiaomi", true);
            // Starting an activity from a receiver's context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }
        else if ("match".equals(type))
        {
            Intent intent = new Intent(context, WWMainActivity2.class);
            // Same launch as the "posts" branch, but flagged with "match" instead of "fromxiaomi".
            intent.putExtra("match", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message)
    {

        Log.d(TAG, "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Each branch stores its arguments only when the count fits the command: one for register,
        // alias and topic commands, two for accept-time. For example, register with one argument
        // sets mRegId. A command with another count stores nothing here, but its result code and
        // reason are still recorded below.
        if (arguments != null)
        {
            if ("register".equals(command) && arguments.size() == 1)
            {
                mRegId = arguments.get(0);
            }
            else if (("set-alias".equals(command) || "unset-alias".equals(command)) && arguments.size() == 1)
            {
                mAlias = arguments.get(0);
            }
            else if ((MiPushClient.COMMAND_SUBSCRIBE_TOPIC.equals(command) || MiPushClient.COMMAND_UNSUBSCRIBE_TOPIC.equals(command)) && arguments.size() == 1)
            {
                mTopic = arguments.get(0);
            }
            else if ("accept-time".equals(command) && arguments.size() == 2)
            {
                // accept-time carries the start of the window first and the end second.
                mStartTime = arguments.get(0);
                mEndTime = arguments.get(1);
            }

        }
        // Recorded for every command, even when the argument list is null.
        mResultCode = message.getResultCode();
        mReason = message.getReason();
        Message msg = Message.obtain();
        msg.obj = message.toString();
    }
}
