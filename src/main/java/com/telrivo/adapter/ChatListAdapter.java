/*
 * Renders the conversation list, where each row shows a history entry's avatar, name and unread
 * badge plus the preview and time of its chat. getView binds the views, then setUnReadAndData
 * reads the unread count from the entry. It also looks up the chat by the entry's imid in the chat
 * client and builds the preview text with getMessageDigest. One set of display options, built
 * once, is shared by every avatar load, with a placeholder for loading, failure and empty
 * addresses.
 */
package com.telrivo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.telrivo.R;
import com.telrivo.data.bean.HistoryMessageInfo;
import com.telrivo.imageload.ImageLoaderClient;
import com.telrivo.widget.RoundImageView;
import com.telrivo.widget.TextViewFixTouchConsume;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatListAdapter extends BaseAdapter {

    /**
     * Starts empty so the adapter can be shown before any data arrives.
     */
    private List<HistoryMessageInfo> bInfos = new ArrayList<>();

    private Context mContext;
    private ImageLoaderClient imageLoaderClient;
    private DisplayImageOptions options;

    public ChatListAdapter(Context mContext) {
        super();
        this.mContext = mContext;
        imageLoaderClient = new ImageLoaderClient(mContext);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnFail(R.drawable.ic_gz_default_img)
                .showImageOnLoading(R.drawable.ic_gz_default_img)
                .showImageForEmptyUri(R.drawable.ic_gz_default_img)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Holds the caller's list itself and maps null to an empty list. It does not call
     * notifyDataSetChanged, so the caller must refresh the view.
     */
    public void setdata(List<HistoryMessageInfo> mBookInfos) {
        bInfos = mBookInfos;
        if (bInfos == null) {
            bInfos = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return bInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return bInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id does not stay with its entry when the list
        // changes.
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HistoryMessageInfo info = bInfos.get(position);
        String imid = info.imid;
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chatlist, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A row whose icon is an empty string shows no avatar, also in a recycled view.
        if (!"".equals(info.icon)) {
            // A null icon also takes this path, since "".equals(null) is false; the loader then
            // shows the placeholder set for an empty address.
            imageLoaderClient.loadBitmapFromUrl(info.icon, holder.userIcon, options);
        } else {
            // Cancelling first keeps a load still pending for the row this view showed before from
            // drawing its avatar after the clear.
            ImageLoader.getInstance().cancelDisplayTask(holder.userIcon);
            holder.userIcon.setImageDrawable(null);
        }
        holder.title.setText(info.name);
        setUnReadAndData(holder, info, imid);
        return convertView;

    }

    /**
     * The unread count arrives as a string. For example, "12" parses to 12 and shows the two-digit
     * badge, "3" shows the one-digit badge, and "0" or below hides both.
     */
    private void setUnReadAndData(ViewHolder holder, HistoryMessageInfo info, String username) {

        if(info.unreadcount != null){
            int count = Integer.valueOf(info.unreadcount);
            if (count > 0) {
                if ((count) < 10) {
                    holder.unread_img_10.setVisibility(View.VISIBLE);
                    holder.unread_img_100.setVisibility(View.INVISIBLE);
                    holder.unread_text_10.setVisibility(View.VISIBLE);
                    holder.unread_text_100.setVisibility(View.INVISIBLE);
                    holder.unread_text_10.setText(count + "");
                } else if ( 9 < count) {
                    holder.unread_img_100.setVisibility(View.VISIBLE);
                    holder.unread_img_10.setVisibility(View.INVISIBLE);
                    holder.unread_text_100.setVisibility(View.VISIBLE);
                    holder.unread_text_10.setVisibility(View.INVISIBLE);
                    holder.unread_text_100.setText(count + "");
                }
            } else {
                holder.unread_img_10.setVisibility(View.INVISIBLE);
                holder.unread_img_100.setVisibility(View.INVISIBLE);
                holder.unread_text_10.setVisibility(View.INVISIBLE);
                holder.unread_text_100.setVisibility(View.INVISIBLE);
            }
        }
        EMConversation conversation = null;
        // username here is the entry's imid, which is the key for the chat client's conversation.
        if (username != null) {
            try {
                conversation = EMChatManager.getInstance().getConversation(username);
                // Cleared first so a recycled row does not keep the previous chat's preview when
                // this chat has no messages.
                holder.msg.setText("");
                // 把最后一条消息的内容作为item的message内容
                if (conversation.getMsgCount() != 0) {
                    EMMessage message = conversation.getLastMessage();
                    holder.msg.setText(getMessageDigest(message));
                    // msgtime must parse as a long count of milliseconds, which becomes a Date and
                    // then the timestamp text shown in the row.
                    holder.time.setText(DateUtils.getTimestampString(new Date(Long.valueOf(info.msgtime))));
                } else {
                    holder.time.setText(DateUtils.getTimestampString(new Date(Long.valueOf(info.msgtime))));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 根据消息内容和消息类型获取消息内容提示
     */
    private String getMessageDigest(EMMessage message) {
        // Maps the message type to a short preview: the text itself for text messages, otherwise a
        // localized label from resources. Location messages pick a received or a sent label from
        // the message direction.
        String digest = "";
        switch (message.getType()) {
            case LOCATION: // 位置消息
                if (message.direct == EMMessage.Direct.RECEIVE) {
                    digest = getStrng(mContext, R.string.location_recv);
                } else {
                    digest = getStrng(mContext, R.string.location_prefix);
                }
                break;
            case IMAGE: // 图片消息
                digest = getStrng(mContext, R.string.picture);
                break;
            case VOICE:// 语音消息
                digest = getStrng(mContext, R.string.voice);
                break;
            case VIDEO: // 视频消息
                digest = getStrng(mContext, R.string.video);
                break;
            case TXT: // 文本消息
                // Text messages flagged with the is_voice_call attribute get the voice call label
                // in front of their text; the flag defaults to false when absent.
                if (!message.getBooleanAttribute("is_voice_call", false)) {
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    digest = txtBody.getMessage();
                } else {
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    digest = getStrng(mContext, R.string.voice_call) + txtBody.getMessage();
                }
                break;
            case FILE: // 普通文件消息
                digest = getStrng(mContext, R.string.file);
                break;
            default:
                // Unknown types log to stderr and give an empty preview.
                System.err.println("error, unknow type");
                return "";
        }

        return digest;
    }

    /**
     * Resolves a string resource through the given context.
     */
    String getStrng(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * Finds each row view once at inflation so recycled rows skip the lookups.
     */
    private static class ViewHolder {
        public TextView title;// 标题
        public TextViewFixTouchConsume msg;// 消息
        public TextView time;// 时间
        public ImageView unread_img_10;// 未读数背景（个位数）
        public ImageView unread_img_100;// 未读数背景（两位数及以上）
        public TextView unread_text_10;// 未读数（个位数）
        public TextView unread_text_100;// 未读数（两位数及以上）
        RoundImageView userIcon;//头像

        ViewHolder(View view) {
            userIcon = (RoundImageView) view.findViewById(R.id.user_icon);
            title = (TextView) view.findViewById(R.id.title);
            msg = (TextViewFixTouchConsume) view.findViewById(R.id.msg);
            time = (TextView) view.findViewById(R.id.time);
            unread_img_10 = (ImageView) view.findViewById(R.id.unread_img_10);
            unread_img_100 = (ImageView) view.findViewById(R.id.unread_img_100);
            unread_text_10 = (TextView) view.findViewById(R.id.unread_text_10);
            unread_text_100 = (TextView) view.findViewById(R.id.unread_text_100);
        }
    }
}
