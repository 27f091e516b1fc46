/*
 * Issues the post-related requests, each method forwarding its param object and listener to an
 * inherited call with a matching tag and path. Requests that change server state use postOnce:
 * create, finish, like, unlike, both replies, both deletes and report. The list and detail reads
 * use post. A separate AsyncHttpClient field is kept as well, and cancelAsyncHttp is the one
 * method that touches it.
 */
package com.telrivo.api;

import android.content.Context;

import com.telrivo.api.ApiConfig.APITAG;
import com.telrivo.api.ApiConfig.APIURL;
import com.telrivo.api.param.user.CicleMessageParam;
import com.telrivo.api.param.user.PostsCreateParam;
import com.telrivo.api.param.user.PostsDelParam;
import com.telrivo.api.param.user.PostsDelReplyParam;
import com.telrivo.api.param.user.PostsDetailParam;
import com.telrivo.api.param.user.PostsImageFinishParam;
import com.telrivo.api.param.user.PostsLikeParam;
import com.telrivo.api.param.user.PostsMyParam;
import com.telrivo.api.param.user.PostsReplyCommentParam;
import com.telrivo.api.param.user.PostsReplyTopicParam;
import com.telrivo.api.param.user.ReportParam;
import com.telrivo.http.AsyncHttpClient;
import com.telrivo.http.VolleyListener;

public class TopicApi extends WangApi {
    /**
     * Created with the object and never replaced, so each TopicApi has its own client.
     */
    private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    public TopicApi(Context _context) {
        super(_context);
    }

    public void launch(PostsCreateParam params, VolleyListener listener) {
        postOnce(APITAG.TAG_POSTS_CREATE, APIURL.URL__POSTS_CREATE, params, listener);
    }

    public void imageFinish(PostsImageFinishParam params, VolleyListener listener) {
        postOnce(APITAG.TAG_POSTS_FINISH, APIURL.URL_POSTS_FINISH, params, listener);
    }

    /**
     * myPost and herPost take the same PostsMyParam type and differ only in the tag and path they
     * send.
     */
    public void myPost(PostsMyParam params, VolleyListener listener) {
        post(APITAG.TAG_POSTS_MY, APIURL.URL_POSTS_MY, params, listener);
    }

    public void herPost(PostsMyParam params, VolleyListener listener) {
        post(APITAG.TAG_POSTS_HER, APIURL.URL_POSTS_HER, params, listener);
    }

    public void replyMyPost(CicleMessageParam params, VolleyListener listener) {
        post(APITAG.TAG_POSTS_ATME, APIURL.URL_POSTS_ATME, params, listener);
    }

    //点赞
    public void likePost(PostsLikeParam params, VolleyListener listener) {
        postOnce(APITAG.TAG_POSTS_LIKE, APIURL.URL_POSTS_LIKE, params, listener);
    }

    //取消点赞
    public void unLikePost(PostsLikeParam params, VolleyListener listener) {
        postOnce(APITAG.TAG_POSTS_UNLIKE, APIURL.URL_POSTS_UNLIKE, params, listener);
    }

    //话题详情
    public void detailPost(PostsDetailParam params, VolleyListener listener) {
        post(APITAG.TAG_POSTS_DETAIL, APIURL.URL_POSTS_DETAIL, params, listener);
    }

    //评论回复
    public void replyComment(PostsReplyCommentParam params, VolleyListener listener) {
        // Uses URL_POSTS_REPLYCOMMNET, spelled as it stands, with TAG_POSTS_REPLY_COMMENT.
        postOnce(APITAG.TAG_POSTS_REPLY_COMMENT, APIURL.URL_POSTS_REPLYCOMMNET, params, listener);
    }

    //话题回复
    public void replyTopic(PostsReplyTopicParam params, VolleyListener listener) {
        postOnce(APITAG.TAG_POSTS_REPLY_TOPIC, APIURL.URL_POSTS_REPLYTOPIC, params, listener);
    }

    //删除评论
    public void delReply(PostsDelReplyParam params, VolleyListener listener) {
        postOnce(APITAG.TAG_POSTS_DELREPLY, APIURL.URL_POSTS_DELREPLY, params, listener);
    }

    //删除主题
    public void delTopic(PostsDelParam params, VolleyListener listener) {
        postOnce(APITAG.TAG_POSTS_DEL, APIURL.URL_POSTS_DEL, params, listener);
    }

    //举报主题
    public void repTopic(ReportParam params, VolleyListener listener) {
        // Sends the TAG_reportc and URL_reportc pair, not the TAG_TOPICREPORT pair.
        postOnce(APITAG.TAG_reportc, APIURL.URL_reportc, params, listener);
    }

    public void cancelAsyncHttp(Context context) {
        // Acts only on the asyncHttpClient field, passing the given context and true on to
        // cancelRequests.
        asyncHttpClient.cancelRequests(context, true);
    }

}
