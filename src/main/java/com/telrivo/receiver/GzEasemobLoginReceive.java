/*
 * Turns the three chat-login broadcasts sent by GzEasemobLoginService into calls on one registered
 * EasemobLoginListener. The loading action calls logining, the success action calls
 * easemobSuccess, and the fail action calls easemobFail with the intent's int code. The listener
 * lives in one field set through setOnEasemobLoginListener. While that field is null, every
 * broadcast is received and dropped.
 */
package com.telrivo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telrivo.service.GzEasemobLoginService;

public class GzEasemobLoginReceive extends BroadcastReceiver
{
    /**
     * Only one listener at a time; setting a new one replaces the previous one.
     */
    private EasemobLoginListener onEasemobLoginListener;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if (action.equals(GzEasemobLoginService.EASEMOBLOGININGACTION))
        {
            if (onEasemobLoginListener != null)
            {
                onEasemobLoginListener.logining();
            }
        }
        else if (action.equals(GzEasemobLoginService.EASEMOBLOGINSUCCESSACTION))
        {
            if (onEasemobLoginListener != null)
            {
                // Logged under the tag "test", and only when a listener is present.
                Log.i("test",GzEasemobLoginService.EASEMOBLOGINSUCCESSACTION);
                onEasemobLoginListener.easemobSuccess();
            }
        }
        else if (action.equals(GzEasemobLoginService.EASEMOBLOGINFAILCATION))
        {
            if (onEasemobLoginListener != null)
            {
                // Falls back to 0 when the intent has no "code" extra. The service sends 100 for
                // friend-list failures and the chat SDK's own code for login errors.
                onEasemobLoginListener.easemobFail(intent.getIntExtra("code", 0));
            }
        }

    }

    public EasemobLoginListener getOnEasemobLoginListener()
    {
        return onEasemobLoginListener;
    }

    public void setOnEasemobLoginListener(EasemobLoginListener onEasemobLoginListener)
    {
        this.onEasemobLoginListener = onEasemobLoginListener;
    }

    public interface EasemobLoginListener
    {
        void logining();

        void easemobSuccess();

        void easemobFail(int code);
    }
}
