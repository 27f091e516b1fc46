/*
 * Drives a swipe-card deck of nearby users. loadData gets a location and sends a paged search, and
 * GetNearUserListener fills the nearUsers list that both the adapter and the SwipeFlingAdapterView
 * read, then reports back through the handler after a delay. Swiping right or left sends a like or
 * an unlike, and the card removed last is kept in currentNearUser so the undo buttons can send a
 * regret request and fly that card back onto the deck. A search overlay with a ripple covers the
 * deck while searching or when nothing was found, and animationSwitch chooses its state. setSwich
 * keeps the deck in line with the saved search settings: it inserts or removes a placeholder card
 * whose logo is "defult" as the search switch turns off or on, and it starts a new search when the
 * filters change.
 */
package com.telrivo.fragment;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.telrivo.R;
import com.telrivo.WangApplicaiton;
import com.telrivo.activity.BaiduMapOverlay;
import com.telrivo.activity.CertificationActivity;
import com.telrivo.activity.FriendsCircleActivity;
import com.telrivo.activity.PersonInfoShowOtherActivity;
import com.telrivo.activity.WWMainActivity2;
import com.telrivo.adapter.WWHomeAdapter;
import com.telrivo.api.ResultCode;
import com.telrivo.api.SearchApi;
import com.telrivo.api.UserApi;
import com.telrivo.api.param.user.LikeParam;
import com.telrivo.api.param.user.SearchParam;
import com.telrivo.api.param.user.UnLikeParam;
import com.telrivo.bean.BaiduSearchBean;
import com.telrivo.bean.SchoolBean;
import com.telrivo.bean.SimpleUser;
import com.telrivo.bean.UseSetBean;
import com.telrivo.bean.User;
import com.telrivo.city.SchoolHelper;
import com.telrivo.data.bean.HistoryMessageInfo;
import com.telrivo.data.model.HistoryMessageDataModel;
import com.telrivo.event.EventBus;
import com.telrivo.flingswipe.SwipeFlingAdapterView;
import com.telrivo.http.VolleyListener;
import com.telrivo.imageload.ImageLoaderClient;
import com.telrivo.location.BaiduLocationUtil;
import com.telrivo.location.GzLocation;
import com.telrivo.location.LocationPrefUtil;
import com.telrivo.manager.GJConversationManager;
import com.telrivo.model.NearUser;
import com.telrivo.model.result.NearUserData;
import com.telrivo.shareapi.QQApi;
import com.telrivo.shareapi.WeiboApi;
import com.telrivo.shareapi.WeixinApi;
import com.telrivo.uc.CircleImageView;
import com.telrivo.uc.RippleBackground;
import com.telrivo.uc.ShareDialog;
import com.telrivo.util.ActivityUtility;
import com.telrivo.util.Config;
import com.telrivo.util.DensityUtils;
import com.telrivo.util.JSONHelper;
import com.telrivo.util.JsonUtil;
import com.telrivo.util.UserPrefUtils;
import com.telrivo.util.UserSetPrefUtils;
import com.telrivo.widget.slidingmenu.slidingmenu.SlidingMenu;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.AccessTokenKeeper;
import com.squareup.otto.ThreadEnforcer;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过搜索到的人的页
 */
@SuppressLint("WrongCall")
public class MainFragment extends Fragment implements View.OnClickListener, ShareDialog.OnShareClickListener, IWXAPIEventHandler, WeiboAuthListener {

    /**
     * Used both as the request code for the profile screen and as the result code that
     * onActivityResult matches, so the profile screen has to return 20001 as its result code for
     * its like or dislike choice to be replayed here.
     */
    private static final int INFO_PERSON = 20001;
    /**
     * Built in onCreate over the same nearUsers list. setSwich and the undo animation call setdata
     * again after they change that list, so the deck redraws.
     */
    private WWHomeAdapter arrayAdapter;

    /**
     * Created and shown by initPop. onClick dismisses it before it opens the map screen.
     */
    private PopupWindow mPopupWindow;//位置信息展示

    /**
     * Set in onCreateView, so the layout is inflated and wired only once. Later calls return this
     * same view and keep every widget field.
     */
    private View mFragmentView;//界面
    /**
     * showShare dismisses a dialog that is still showing before it makes a new one, so this field
     * holds only the latest dialog.
     */
    private ShareDialog dialog;

    /**
     * Cards still in the deck, with the top card at index 0. A page-1 search clears it and later
     * pages append to it. removeFirstObjectInAdapter drops index 0, and setSwich may put a
     * placeholder at index 0.
     */
    private ArrayList<NearUser> nearUsers;

    /**
     * Created in onCreate. setSwich cancels its pending search when the filters change.
     */
    private SearchApi searchApi;
    /**
     * Floating card that shows the undone user; regretListener animates it from beside the deck
     * back onto it.
     */
    private LinearLayout www;

    private SlidingMenu menu;

    private LinearLayout right, left, menu_layout, select, select2;
    /**
     * The card stack. Its top card listener also performs the programmatic swipes for the buttons
     * and for the result of the profile screen.
     */
    private SwipeFlingAdapterView flingContainer;
    /**
     * cicleImg, likeImg and dislikeImg switch to other drawables while the placeholder card is
     * shown and switch back when it is removed. return_icon2 shows whether an undo is possible.
     */
    private TextView return_icon, return_icon2, cicleImg, likeImg, dislikeImg;
    private CircleImageView user_icon;
    private TextView certific_btn, certific_btn1;
    private LinearLayout certific_layout, certific_layout1;

    private LinearLayout friend_cicle;
    private LinearLayout friend_cicle2;

    /**
     * Local conversation list. likeListener adds a matched user to it, and regretListener and
     * unLikeListener remove entries from it.
     */
    private HistoryMessageDataModel historyMessageDataModel;

    private LinearLayout certificAndSwich_layout;

    /**
     * Search overlay laid over the deck. It consumes every touch it receives, as set in
     * onViewCreated, and animationSwitch shows it, fades it out or hides it.
     */
    private LinearLayout mSearchProgressLayout;

    private CircleImageView search_progess_profile_image;
    /**
     * Ripple around the user's avatar. It is started while searching or showing the not-found
     * text, and stopped when the overlay goes away.
     */
    private RippleBackground rippleBackground;
    private TextView search_progress_text, search_progress_tag;

    /**
     * Match overlay filled by showDialog. home_sendmess carries the matched User as its tag.
     */
    private RelativeLayout layout_searchmess;
    private CircleImageView home_myicon, home_othericon;
    private TextView home_messname;
    private LinearLayout home_sendmess;

    /**
     * Widgets of the floating undo card www, filled in regretListener.onSuccess.
     */
    private ImageView ww_imageicon;
    private TextView ww_name, ww_imgaenum;

    /**
     * Handles every click registered in onCreateView, onViewCreated and initPop, choosing the
     * action by view id.
     */
    @Override
    @SuppressLint("WrongCall")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_icon:
                ((WWMainActivity2) getActivity()).setCurrentItem(0);
                break;
            case R.id.back_btn:
                ((WWMainActivity2) getActivity()).setCurrentItem(0);
                break;
            case R.id.send_btn:
                ((WWMainActivity2) getActivity()).setCurrentItem(2);
                break;
            // Makes the top card's item_swipe_left_indicator fully visible and then swipes right,
            // which leads to onRightCardExit and a like. No swipe happens if the deck is empty or
            // the top card is still animating, so a quick second tap does not swipe twice. If
            // there is no selected view, the exception is only logged.
            case R.id.right:
                try {
                    View view = flingContainer.getSelectedView();
                    view.findViewById(R.id.item_swipe_left_indicator).setAlpha(255);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (nearUsers != null && nearUsers.size() > 0 && !flingContainer.getTopCardListener().getisAnimationRunning())
                    flingContainer.getTopCardListener().selectRight();
                break;
            // Mirror of the right button: it shows item_swipe_right_indicator and then swipes
            // left, which leads to onLeftCardExit and an unlike.
            case R.id.left:
                try {
                    View view = flingContainer.getSelectedView();
                    view.findViewById(R.id.item_swipe_right_indicator).setAlpha(255);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (nearUsers != null && nearUsers.size() > 0 && !flingContainer.getTopCardListener().getisAnimationRunning())
                    flingContainer.getTopCardListener().selectLeft();
                break;
            // Both undo buttons send a regret for the last swiped card, but only when such a card
            // exists and no undo animation is running. select2 passes false, which after success
            // also allows the next page to load and hides the overlay at once; select passes true
            // and does neither.
            case R.id.select2:
                if (currentNearUser != null && !isComplete)
                    regret(currentNearUser, false);
                break;
            case R.id.select:
                if (currentNearUser != null && !isComplete)
                    regret(currentNearUser, true);
                break;
            // Both moments entries open the same screen.
            case R.id.friend_cicle:
            case R.id.friend_cicle2:
                Intent intent2 = new Intent(getActivity(), FriendsCircleActivity.class);
                getActivity().startActivity(intent2);
                break;
            // 30002 is sent both as the "type" extra and as the request code. onActivityResult
            // re-runs setauth when 30002 comes back as the result code.
            case R.id.certific_btn1:
            case R.id.certific_btn:
                Intent intent3 = new Intent(getActivity(), CertificationActivity.class);
                intent3.putExtra("type", 30002);
                startActivityForResult(intent3, 30002);
                break;
            // Turns the search switch on and saves it. Because the switch has just been set, the
            // condition only tests whether a placeholder is on top; if so, it is removed and the
            // normal icons and tips return. The deck is then rebound.
            case R.id.swict_btn:
                UseSetBean useSetBean = mUserSetPrefUtils.getUserSet();
                useSetBean.setSearch_switch(true);
                mUserSetPrefUtils.saveUser(useSetBean);
                if (useSetBean.isSearch_switch() && nearUsers != null && nearUsers.size() > 0 && "defult".equals(nearUsers.get(0).getUser().getLogo())) {

                    nearUsers.remove(0);
                    cicleImg.setBackgroundResource(R.drawable.photo_moments);
                    likeImg.setBackgroundResource(R.drawable.icon_heart);
                    dislikeImg.setBackgroundResource(R.drawable.icon_dislike);
                    if (currentNearUser != null)
                        return_icon.setBackgroundResource(R.drawable.icon_return2);
                    if (userPrefUtils.getUser().getAuth() == 0) {
                        certific_layout1.setVisibility(View.VISIBLE);
                        setTipView(2);
                    } else {
                        certific_layout1.setVisibility(View.GONE);
                        setTipView(0);
                    }
                }
                arrayAdapter.setdata(nearUsers);
                flingContainer.setAdapter(arrayAdapter);
                flingContainer.invalidate();
                flingContainer.onLayout();
                // On an empty deck, resetting page to 1 makes GetNearUserListener clear the list
                // before it adds the new results.
                if (nearUsers == null || nearUsers.size() == 0) {
                    page = 1;
                    loadData();
                }
                break;
            // showDialog sets the tag to the matched user. Its fields are copied into a SimpleUser
            // to open the chat, and the overlay closes. A null tag does nothing.
            case R.id.home_sendmess:
                User user = (User) v.getTag();
                if (user != null) {
                    SimpleUser simpleUser = new SimpleUser();
                    simpleUser.setLogo(user.getLogo());
                    simpleUser.setNick(user.getNick());
                    simpleUser.setUserid(user.getUserId() + "");
                    simpleUser.setImid(user.getImid());
                    ActivityUtility.goChat(getActivity(), "", simpleUser, false);
                    layout_searchmess.setVisibility(View.GONE);
                }
                break;
            case R.id.home_searchmess:
                layout_searchmess.setVisibility(View.GONE);

                break;
            // Opens the share dialog with this fragment as its click listener; the choice arrives
            // in onShareClick.
            case R.id.search_yaoqing:
                boolean isMyPost = true;
                showShare(this, isMyPost);
                break;
            // Row inside the popup from initPop. It closes the popup and opens the map screen with
            // a fixed point passed as the "PoiInfo" extra.
            case R.id.ll_text:
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                Intent infoIntent = new Intent(getActivity(), BaiduMapOverlay.class);
                BaiduSearchBean mSearchBean = new BaiduSearchBean();
                mSearchBean.setName("新港中路");
                mSearchBean.setAddress("广东省广州市海珠区新港中路473号");
                mSearchBean.setCity("广州");
                mSearchBean.setLatitude(23.101967);
                mSearchBean.setLongitude(113.334449);
                infoIntent.putExtra("PoiInfo", mSearchBean);
                startActivity(infoIntent);
                break;

            default:
                break;
        }
    }

    /**
     * The card most recently removed from the top of the deck, set in removeFirstObjectInAdapter.
     * It is the undo target and enables select2 in animationSwitch. It is cleared once the undo
     * animation has put it back.
     */
    private NearUser currentNearUser;//上一个哦用户的信息

    /**
     * Branches on resultCode, not requestCode, so each child screen picks the branch through the
     * result code it returns. INFO_PERSON replays a like or dislike, 30002 refreshes the
     * verification tips, and 30001 re-runs setSwich.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (resultCode) {
            case INFO_PERSON:
                if (data != null) {
                    // Appending an empty string turns a missing extra into the text "null", so
                    // msg.obj is never null. That value matches neither "like" nor "dislike", so
                    // no swipe happens. A matching swipe is posted through the handler 500 ms
                    // later.
                    String str = data.getStringExtra("type") + "";
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = str;
                    handler.sendMessageDelayed(msg, 500);
                }
                break;
            case 30002:
                setauth();
                break;
            case 30001:
                setSwich();
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Prompt for turning the search switch on. setSwich looks it up again if the field is still
     * null.
     */
    private LinearLayout layout_liker_swich;

    /**
     * Bound to the looper of the thread that constructs the fragment. For every message other than
     * 1, setSwich runs first, so the deck and overlay match the saved settings before the message
     * is handled. Message 0 means results arrived, 2 means no results or an error, and 1 replays a
     * swipe chosen on the profile screen.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what != 1)
                setSwich();

            switch (msg.what) {
                case 0:
                    // isEmpt set to true lets onAdapterAboutToEmpty fetch the next page once the
                    // deck runs out; clearing isLoading lets that request go out.
                    isLoading = false;
                    isEmpt = true;
                    animationSwitch(1);
                    arrayAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    // A finished search clears isLoading, so loadData can send the next one.
                    isLoading = false;
                    isEmpt = false;
                    animationSwitch(2);
                    arrayAdapter.notifyDataSetChanged();
                    break;
                // selectRight2 or selectLeft2 swipes the top card. Any other obj, including
                // "null", is ignored.
                case 1:
                    if ("like".equals(msg.obj)) {
                        flingContainer.getTopCardListener().selectRight2();
                    } else if ("dislike".equals(msg.obj)) {
                        flingContainer.getTopCardListener().selectLeft2();
                    }
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        };
    };

    /**
     * Weibo helper with this fragment as its auth listener; authorization results arrive in
     * onComplete.
     */
    private WeiboApi weiboApi;

    /**
     * Builds the APIs, the deck list and its adapter, and reads the user and that user's search
     * settings. mUseSetBean is a snapshot: loadData searches with it, and setSwich compares it
     * with the saved settings to detect filter changes. The common event bus is registered here
     * and unregistered in onDestroy, so the two calls must stay paired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weiboApi = new WeiboApi(getActivity());
        weiboApi.setmWeiboAuthListener(this);
        searchApi = new SearchApi(getActivity());
        nearUsers = new ArrayList<NearUser>();
        historyMessageDataModel = new HistoryMessageDataModel(getActivity());
        arrayAdapter = new WWHomeAdapter(getActivity(), nearUsers);
        userPrefUtils = new UserPrefUtils(getActivity());
        mUserBean = userPrefUtils.getUser();
        // Settings are stored under the user id, so each account reads its own search filters.
        mUserSetPrefUtils = new UserSetPrefUtils(getActivity(), mUserBean.getUserId() + "");
        mUseSetBean = mUserSetPrefUtils.getUserSet();
        page = 1;
        imageLoaderClient = new ImageLoaderClient(getActivity());
        EventBus.getEventBus("EVENTBUS_COMMON", ThreadEnforcer.MAIN).register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getEventBus("EVENTBUS_COMMON", ThreadEnforcer.MAIN).unregister(this);
    }

    /**
     * Inflates and wires the layout only while mFragmentView is still null. Every later call
     * returns the cached view without looking the widgets up again. All click listeners point to
     * onClick.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.fragment_home, container, false);

            user_icon = (CircleImageView) mFragmentView.findViewById(R.id.user_icon);

            flingContainer = (SwipeFlingAdapterView) mFragmentView.findViewById(R.id.frame);
            mFragmentView.findViewById(R.id.send_btn).setOnClickListener(this);
            www = (LinearLayout) mFragmentView.findViewById(R.id.www);
            ww_imageicon = (ImageView) mFragmentView.findViewById(R.id.ww_imageicon);
            ww_name = (TextView) mFragmentView.findViewById(R.id.ww_name);
            ww_imgaenum = (TextView) mFragmentView.findViewById(R.id.ww_num);
            right = (LinearLayout) mFragmentView.findViewById(R.id.right);
            left = (LinearLayout) mFragmentView.findViewById(R.id.left);
            select = (LinearLayout) mFragmentView.findViewById(R.id.select);
            select2 = (LinearLayout) mFragmentView.findViewById(R.id.select2);
            menu_layout = (LinearLayout) mFragmentView.findViewById(R.id.menu_layout);
            menu_layout.setOnClickListener(this);
            return_icon = (TextView) mFragmentView.findViewById(R.id.return_icon);
            return_icon2 = (TextView) mFragmentView.findViewById(R.id.return_icon2);
            cicleImg = (TextView) mFragmentView.findViewById(R.id.cicleImg);
            likeImg = (TextView) mFragmentView.findViewById(R.id.likeImg);
            dislikeImg = (TextView) mFragmentView.findViewById(R.id.dislikeImg);
            mFragmentView.findViewById(R.id.title_layout).setOnClickListener(this);
            certificAndSwich_layout = (LinearLayout) mFragmentView.findViewById(R.id.certificAndSwich_layout);
            certific_layout = (LinearLayout) mFragmentView.findViewById(R.id.certific_layout);
            friend_cicle = (LinearLayout) mFragmentView.findViewById(R.id.friend_cicle);
            friend_cicle2 = (LinearLayout) mFragmentView.findViewById(R.id.friend_cicle2);
            certific_btn = (TextView) mFragmentView.findViewById(R.id.certific_btn);
            mSearchProgressLayout = (LinearLayout) mFragmentView.findViewById(R.id.layout_1);
            certific_layout1 = (LinearLayout) mFragmentView.findViewById(R.id.certific_layout1);
            certific_btn1 = (TextView) mFragmentView.findViewById(R.id.certific_btn1);
            rippleBackground = (RippleBackground) mFragmentView.findViewById(R.id.content);
            search_progess_profile_image = (CircleImageView) mFragmentView.findViewById(R.id.centerImage);
            // The user's own avatar sits at the centre of the search ripple.
            imageLoaderClient.loadBitmapFromUrl(mUserBean.getLogo(), search_progess_profile_image);
            layout_liker_swich = (LinearLayout) mFragmentView.findViewById(R.id.layout_liker_swich);
            layout_liker_swich.setOnClickListener(this);
            mFragmentView.findViewById(R.id.send_btn).setOnClickListener(this);
            mFragmentView.findViewById(R.id.search_yaoqing).setOnClickListener(this);
            search_progress_text = (TextView) mFragmentView.findViewById(R.id.search_progress_text);
            search_progress_tag = (TextView) mFragmentView.findViewById(R.id.search_progress_tag);
            layout_searchmess = (RelativeLayout) mFragmentView.findViewById(R.id.layout_searchmess);
            home_myicon = (CircleImageView) mFragmentView.findViewById(R.id.home_myicon);
            home_othericon = (CircleImageView) mFragmentView.findViewById(R.id.home_othericon);
            home_sendmess = (LinearLayout) mFragmentView.findViewById(R.id.home_sendmess);
            home_messname = (TextView) mFragmentView.findViewById(R.id.home_messname);
            mFragmentView.findViewById(R.id.home_searchmess).setOnClickListener(this);
            layout_liker_swich = (LinearLayout) mFragmentView.findViewById(R.id.layout_liker_swich);
            mFragmentView.findViewById(R.id.swict_btn).setOnClickListener(this);
            home_sendmess.setOnClickListener(this);
            layout_liker_swich.setOnClickListener(this);
            certificAndSwich_layout.setOnClickListener(this);
            right.setOnClickListener(this);
            left.setOnClickListener(this);
            select.setOnClickListener(this);
            select2.setOnClickListener(this);
            friend_cicle.setOnClickListener(this);
            friend_cicle2.setOnClickListener(this);
            certific_btn.setOnClickListener(this);
            certific_btn1.setOnClickListener(this);
            certific_layout.setOnClickListener(this);
            layout_searchmess.setOnClickListener(this);
        }
        return mFragmentView;
    }

    /**
     * Runs after each onCreateView, so the adapter, the fling and item listeners and both touch
     * listeners are set again each time. setauth and loadData also run again, which starts a
     * search unless one is already loading.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The top-left avatar loads only when the application reports updated user data and the
        // prefs report a logo.
        if (WangApplicaiton.getInstance().isMyDataUpdate() && userPrefUtils.isLogo()) {
            imageLoaderClient.loadBitmapFromUrl(userPrefUtils.getUser().getLogo(), user_icon);
        }
        user_icon.setOnClickListener(this);
        flingContainer.setAdapter(arrayAdapter);
        setauth();
        loadData();
        // Tapping the centre avatar retries a search unless one is running, and plays the ripple's
        // click animation. Returning false leaves the touch unconsumed.
        search_progess_profile_image.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!isLoading) {
                        loadData();
                    }

                    rippleBackground.onclickAnimation();

                }
                return false;
            }
        });
        // Returning true consumes every touch that reaches the search overlay.
        mSearchProgressLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        flingContainer.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                Log.d("LIST", "removed object!");

                try {
                    if (nearUsers.get(0) != null) {
                        currentNearUser = nearUsers.get(0);
                        nearUsers.remove(0);
                    }
                    return_icon.setBackgroundResource(R.drawable.icon_return2);

                    arrayAdapter.notifyDataSetChanged();
                    if (nearUsers != null && nearUsers.size() == 0) {
                        animationSwitch(0);//显示请求界面
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLeftCardExit(Object dataObject) {

                isLeft = true;
                unLike((NearUser) dataObject);
            }

            @Override
            public void onRightCardExit(Object dataObject) {
                isLeft = false;
                like((NearUser) dataObject);
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {

                Log.e("LIST", "notified" + itemsInAdapter);

                if (itemsInAdapter == 0 && isEmpt) {
                    loadData();
                } else {
                    flingContainer.invalidate();
                }

            }

            @SuppressLint("NewApi")
            @Override
            public void onScroll(float scrollProgressPercent) {
                try {
                    View view = flingContainer.getSelectedView();
                    view.findViewById(R.id.item_swipe_right_indicator).setAlpha(scrollProgressPercent < 0 ? -scrollProgressPercent : 0);
                    view.findViewById(R.id.item_swipe_left_indicator).setAlpha(scrollProgressPercent > 0 ? scrollProgressPercent : 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Tapping a card opens that user's profile with "actfrom" set to true. The screen's result
        // comes back through onActivityResult and may swipe this card.
        flingContainer.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {

            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                Intent intent1 = new Intent(getActivity(), PersonInfoShowOtherActivity.class);
                intent1.putExtra("user", ((NearUser) dataObject).getUser());
                intent1.putExtra("actfrom", true);

                startActivityForResult(intent1, INFO_PERSON);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);// 淡出淡入动画效果
            }
        });
    }

    /**
     * Picks the tip layout from the user's auth value and the search switch. Auth 0 hides
     * menu_layout, shows certific_layout1 and uses tip 2 with the switch on or tip 3 with it off.
     * Any other auth shows the menu, hides certific_layout1 and uses tip 0 or 1. It reads view
     * fields, so onCreateView must have run first.
     */
    public void setauth() {
        if (userPrefUtils.getUser().getAuth() == 0) {
            menu_layout.setVisibility(View.GONE);
            certific_layout1.setVisibility(View.VISIBLE);
            if (mUserSetPrefUtils.getUserSet().isSearch_switch()) {
                setTipView(2);

            } else {
                setTipView(3);
            }

        } else {
            menu_layout.setVisibility(View.VISIBLE);
            certific_layout1.setVisibility(View.GONE);
            if (mUserSetPrefUtils.getUserSet().isSearch_switch()) {
                setTipView(0);

            } else {
                setTipView(1);
            }
        }

    }


    /**
     * Saved search settings. They are read again from prefs at each use, while mUseSetBean keeps
     * the snapshot.
     */
    private UserSetPrefUtils mUserSetPrefUtils;


    /**
     * INVISIBLE keeps a prompt's space in the layout, while GONE frees it. Values other than 0 to
     * 3 change nothing.
     */
    private void setTipView(int type) {
        switch (type) {
            case 0: //隐藏提示
                certificAndSwich_layout.setVisibility(View.GONE);
                break;
            case 1://开启进入找人模式开关，显示
                certificAndSwich_layout.setVisibility(View.VISIBLE);
                layout_liker_swich.setVisibility(View.VISIBLE);
                certific_layout.setVisibility(View.INVISIBLE);
                break;
            case 2://开启进入找人模式开关，隐藏
                certificAndSwich_layout.setVisibility(View.VISIBLE);
                layout_liker_swich.setVisibility(View.INVISIBLE);
                certific_layout.setVisibility(View.VISIBLE);
                break;
            // Shows both the switch prompt and the verification prompt.
            case 3:
                certificAndSwich_layout.setVisibility(View.VISIBLE);
                layout_liker_swich.setVisibility(View.VISIBLE);
                certific_layout.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Reads the user from prefs again and loads the avatar into the top-left icon, the match
     * overlay and the ripple centre. Any exception is logged rather than thrown.
     */
    public void setUserLogo() {
        try {
            mUserBean = userPrefUtils.getUser();


            imageLoaderClient.loadBitmapFromUrl(userPrefUtils.getUser().getLogo(), user_icon);
            imageLoaderClient.loadBitmapFromUrl(mUserBean.getLogo(), home_myicon);
            imageLoaderClient.loadBitmapFromUrl(mUserBean.getLogo(), search_progess_profile_image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works in three stages: it places or removes the placeholder card, rebinds the adapter, and
     * then either updates the overlay or starts a new search. It runs before every handler message
     * except 1 and after result code 30001.
     */
    public void setSwich() {
        try {
            if (layout_liker_swich == null) layout_liker_swich = (LinearLayout) mFragmentView.findViewById(R.id.layout_liker_swich);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (nearUsers == null) {
            nearUsers = new ArrayList<NearUser>();
        }
        try {
            UseSetBean useSetBean = mUserSetPrefUtils.getUserSet();

            // With the switch off, a placeholder User whose logo is "defult" goes on top of the
            // deck unless one is already there, so the deck shows it instead of a real user. It
            // copies the nick and post count of the current top card, while an empty deck gets
            // "Nick" and "1".
            if (!useSetBean.isSearch_switch() && nearUsers != null) {
                if (nearUsers.size() > 0 && !"defult".equals(nearUsers.get(0).getUser().getLogo())) {

                    NearUser mNearUser = new NearUser();
                    User mUser = new User();
                    if (nearUsers.size() > 0 && !"defult".equals(nearUsers.get(0).getUser().getLogo())) {
                        mUser.setNick(nearUsers.get(0).getUser().getNick() + "");
                        mUser.setPostsNum(nearUsers.get(0).getUser().getPostsNum() + "");
                    } else {
                        mUser.setNick("Nick");
                        mUser.setPostsNum("1");
                    }
                    mUser.setLogo("defult");
                    mNearUser.setUser(mUser);
                    nearUsers.add(0, mNearUser);
                    // Tip 3 or 1 keeps the switch prompt visible. The alternative drawables mark
                    // the placeholder state.
                    if (userPrefUtils.getUser().getAuth() == 0) {
                        certific_layout1.setVisibility(View.VISIBLE);
                        setTipView(3);
                    } else {
                        certific_layout1.setVisibility(View.GONE);
                        setTipView(1);
                    }

                    cicleImg.setBackgroundResource(R.drawable.lk_liker_friends_icon2);
                    likeImg.setBackgroundResource(R.drawable.lk_liker_icon2);
                    dislikeImg.setBackgroundResource(R.drawable.lk_cancel_icon2);
                    return_icon.setBackgroundResource(R.drawable.icon_return);
                } else if (nearUsers.size() == 0) {
                    NearUser mNearUser = new NearUser();
                    User mUser = new User();

                    mUser.setNick("Nick");
                    mUser.setPostsNum("1");

                    mUser.setLogo("defult");
                    mNearUser.setUser(mUser);
                    nearUsers.add(0, mNearUser);
                    if (userPrefUtils.getUser().getAuth() == 0) {
                        certific_layout1.setVisibility(View.VISIBLE);
                        setTipView(3);
                    } else {
                        certific_layout1.setVisibility(View.GONE);
                        setTipView(1);
                    }


                    cicleImg.setBackgroundResource(R.drawable.lk_liker_friends_icon2);
                    likeImg.setBackgroundResource(R.drawable.lk_liker_icon2);
                    dislikeImg.setBackgroundResource(R.drawable.lk_cancel_icon2);
                    return_icon.setBackgroundResource(R.drawable.icon_return);
                }
            } else if (useSetBean.isSearch_switch() && nearUsers != null && nearUsers.size() > 0 && "defult".equals(nearUsers.get(0).getUser().getLogo())) {
                nearUsers.remove(0);
                cicleImg.setBackgroundResource(R.drawable.photo_moments);
                likeImg.setBackgroundResource(R.drawable.icon_heart);
                dislikeImg.setBackgroundResource(R.drawable.icon_dislike);
                if (currentNearUser != null)
                    return_icon.setBackgroundResource(R.drawable.icon_return2);
                if (userPrefUtils.getUser().getAuth() == 0) {
                    certific_layout1.setVisibility(View.VISIBLE);
                    setTipView(2);
                } else {
                    certific_layout1.setVisibility(View.GONE);
                    setTipView(0);
                }
            }
            // Every path rebinds and lays out the deck again, so list changes made above appear.
            arrayAdapter.setdata(nearUsers);

            flingContainer.setAdapter(arrayAdapter);
            flingContainer.invalidate();
            flingContainer.onLayout();

            // && binds tighter than ||, so this is true when all eight saved filters equal the
            // snapshot or when the switch is off. For example, changing only the distance with the
            // switch on takes the else branch and searches again, while the same change with the
            // switch off does not.
            if (mUseSetBean.isSearch_sex_boy() == useSetBean.isSearch_sex_boy()
                    && mUseSetBean.isSearch_sex_gril() == useSetBean.isSearch_sex_gril()
                    && mUseSetBean.isSearch_unsee() == useSetBean.isSearch_unsee()
                    && mUseSetBean.isSearch_shield() == useSetBean.isSearch_shield()
                    && mUseSetBean.getSearch_distance() == useSetBean.getSearch_distance()
                    && mUseSetBean.getSearch_formage() == useSetBean.getSearch_formage()
                    && mUseSetBean.getSearch_toage() == useSetBean.getSearch_toage()
                    && mUseSetBean.getSearch_scope() == useSetBean.getSearch_scope() || !useSetBean.isSearch_switch()) //当配置没有发生变化，或第一次进入状态
            {
                // With the switch off, mode 3 fades the overlay even though only the placeholder
                // is there. With it on, mode 1 fades it when cards exist, and mode 0 shows the
                // searching state otherwise.
                if (!useSetBean.isSearch_switch()) {
                    animationSwitch(3);
                } else {

                    if (nearUsers != null && nearUsers.size() != 0) {
                        animationSwitch(1);

                    } else
                        animationSwitch(0);
                }
            } else//用户配置发生变化
            {
                // Clearing isLoading and cancelling the pending search lets loadData send a
                // request at once. The new settings become the snapshot, and the search restarts
                // at page 1, which clears the deck when results arrive.
                isLoading = false;
                try {
                    searchApi.cancel("v1/trace/search.do");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mUseSetBean = useSetBean;
                page = 1;
                loadData();

            }
        } catch (Exception e) {
            // On any failure the overlay shows the not-found message; if even that fails, a toast
            // asks for a restart.
            e.printStackTrace();
            try {
                animationSwitch(2);//显示请求界面
            } catch (Exception e1) {
                Config.postTost(getActivity(), "请重启应用");
                e1.printStackTrace();
            }
        }
    }

    /**
     * When the fragment becomes visible with an empty deck, animationSwitch(1) finds no cards and
     * falls into its last branch, which calls animationSwitch(2) and shows the not-found message.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (nearUsers == null || nearUsers.size() == 0) {
                animationSwitch(1);
            }
        }
    }

    /**
     * Sets the search overlay by mode: 0 shows the searching state with the ripple, 1 fades the
     * overlay out over 500 ms when there are cards, 2 shows the not-found text with the ripple, 3
     * fades out whether or not there are cards, and 4 hides it at once. Mode 1 with an empty or
     * null deck, and any other value, becomes mode 2.
     */
    private void animationSwitch(int mode) {

        // Before the mode is applied, select2 is enabled and shows the undo icon only while
        // currentNearUser exists.
        if (currentNearUser != null) {
            select2.setEnabled(true);
            return_icon2.setBackgroundResource(R.drawable.icon_return2);
        } else if (return_icon2 != null) {
            select2.setEnabled(false);
            return_icon2.setBackgroundResource(R.drawable.icon_return);
        }
        if (mode == 0) {
            search_progress_tag.setVisibility(View.VISIBLE);
            search_progress_text.setVisibility(View.GONE);
            mSearchProgressLayout.setVisibility(View.VISIBLE);
            if (!rippleBackground.isRippleAnimationRunning()) {
                rippleBackground.startRippleAnimation();
            }

        } else if (1 == mode && nearUsers != null && nearUsers.size() > 0) {
            // When the fade ends, the ripple stops, the overlay becomes GONE, and the tag and text
            // return to their searching state.
            final AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rippleBackground.stopRippleAnimation();
                    search_progress_tag.setVisibility(View.VISIBLE);
                    search_progress_text.setVisibility(View.GONE);
                    mSearchProgressLayout.setVisibility(View.GONE);
                }
            });
            mSearchProgressLayout.startAnimation(animation);
        } else if (3 == mode) {
            final AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rippleBackground.stopRippleAnimation();
                    search_progress_tag.setVisibility(View.VISIBLE);
                    search_progress_text.setVisibility(View.GONE);
                    mSearchProgressLayout.setVisibility(View.GONE);
                }
            });
            mSearchProgressLayout.startAnimation(animation);
        } else if (2 == mode) {
            try {
                UseSetBean m = mUserSetPrefUtils.getUserSet();
                String str = "您附近暂时没有找到";
                if (m.isSearch_sex_boy() && !m.isSearch_sex_gril())
                    str += "男生";
                else if (!m.isSearch_sex_boy() && m.isSearch_sex_gril())
                    str += "女生";
                else if (m.isSearch_sex_boy() && m.isSearch_sex_gril())
                    str += "新学生";
                search_progress_text.setText(str);
                search_progress_text.setVisibility(View.VISIBLE);
                search_progress_tag.setVisibility(View.GONE);
                if (!rippleBackground.isRippleAnimationRunning()) {
                    rippleBackground.startRippleAnimation();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (4 == mode) {
            rippleBackground.stopRippleAnimation();
            search_progress_tag.setVisibility(View.VISIBLE);
            search_progress_text.setVisibility(View.GONE);
            mSearchProgressLayout.setVisibility(View.GONE);
        } else {
            // Covers mode 1 on an empty deck and any unknown mode. Mode 2 does not recurse, so
            // this ends after one more call.
            animationSwitch(2);
        }
    }

    /**
     * Callbacks for one search request. onStart marks loading. Replies reach the UI through
     * handler messages sent 3000 ms later, so the searching overlay stays up that long after a
     * reply, and on success isLoading stays true until the handler clears it.
     */
    class GetNearUserListener implements VolleyListener {
        @Override
        public void onStart() {
            isLoading = true;
        }

        @Override
        public void onSuccess(String response) {
            if (JSONHelper.isSuccess(response)) {
                NearUserData data = JsonUtil.getMode(response, NearUserData.class);
                ArrayList<NearUser> nearTemps = data.getData();
                if (nearTemps != null) {
                    // Page 1 replaces the deck and later pages append to it. An empty page leaves
                    // page unchanged and sends message 2, while a non-empty one advances page and
                    // sends message 0. For example, page 1 with 10 users clears the list, adds the
                    // 10 and sets page to 2.
                    if (page == 1) {
                        nearUsers.clear();
                    }
                    if (nearTemps.size() == 0) {
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessageDelayed(msg, 3000);

                    } else {
                        page++;
                        nearUsers.addAll(nearTemps);
                        Message msg = new Message();
                        msg.what = 0;
                        handler.sendMessageDelayed(msg, 3000);
                    }
                }
            } else {
                // A reply not marked successful is treated like an empty page.
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessageDelayed(msg, 3000);
            }
        }

        @Override
        public void onFaile(VolleyError volleyError) {
            isLoading = false;
            try {
                ResultCode.toastVolleyError(getActivity(), volleyError);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessageDelayed(msg, 3000);
        }
    }

    /**
     * Snapshot of the filters the current deck was searched with. loadData reads it, and only
     * setSwich replaces it.
     */
    private UseSetBean mUseSetBean;
    private User mUserBean;

    /**
     * Next page to request, starting at 1. It is reset to 1 when the filters change or the deck is
     * empty after the switch button.
     */
    private int page;
    /**
     * isLoading stops loadData and the avatar tap from sending a second search. isEmpt lets
     * onAdapterAboutToEmpty fetch more. isLeft remembers the direction of the last swipe.
     */
    private boolean isLoading, isEmpt = false, isLeft;
    private ImageLoaderClient imageLoaderClient;

    /**
     * Shows the match overlay with both avatars and the other user's nick. It stores that user as
     * the send button's tag, replacing any earlier match, so sending a message targets the latest
     * match.
     */
    private void showDialog(User user) {

        layout_searchmess.setVisibility(View.VISIBLE);
        home_messname.setText(user.getNick());
        imageLoaderClient.loadBitmapFromUrl(mUserBean.getLogo(), home_myicon);
        imageLoaderClient.loadBitmapFromUrl(user.getLogo(), home_othericon);
        home_sendmess.setTag(null);
        home_sendmess.setTag(user);

    }

    /**
     * True from a successful undo until its fly-back animation ends. onClick and regretListener
     * ignore further undo while it is set.
     */
    private boolean isComplete;

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Always shows the searching overlay first, even when a search is already running, but sends a
     * new request only while isLoading is false. When a fresh fix is needed, the location SDK is
     * started and the search runs in its callback; otherwise the saved location is used. A
     * location error shows a toast and the not-found state.
     */
    private void loadData() {
        animationSwitch(0);
        if (!isLoading) {
            if (LocationPrefUtil.getInstance(getActivity()).isNeedLocation())
            {
                BaiduLocationUtil.getInstance(getActivity()).start(new BaiduLocationUtil.BaiduCallBack() {

                    @Override
                    public void updateBaidu(BDLocation location) {
                        gzLocation = LocationPrefUtil.getInstance(getActivity()).bdLoation2GzLocation(location);
                        loadData(gzLocation);
                    }

                    @Override
                    public void locationError() {
                        try {
                            Toast.makeText(getActivity(), "获取您的地理位置失败,请检查是否开启定位服务并重试", Toast.LENGTH_LONG).show();
                            animationSwitch(2);
                        } catch (Exception e) {
                        }

                    }
                });
            } else {
                gzLocation = LocationPrefUtil.getInstance(getActivity()).getLocation();
                loadData(gzLocation);
            }
        }
    }

    /**
     * Location used by the latest search, set from a new fix or from the saved one.
     */
    private GzLocation gzLocation;

    /**
     * Builds the request from the user and the mUseSetBean snapshot, not from the settings just
     * saved. A null location is replaced by a new GzLocation. Sex is "1" for boys only, "0" for
     * girls only and empty otherwise. The page size is 10, and rs is a new random number in [0, 1)
     * for each request.
     */
    private void loadData(GzLocation gzLocation) {
        SearchParam searchParam = new SearchParam();

        searchParam.setUserId(mUserBean.getUserId() + "");
        if (gzLocation == null)
            gzLocation = new GzLocation();
        searchParam.setLat(gzLocation.getLatitude());
        searchParam.setLon(gzLocation.getLongitude());
        searchParam.setMaxDist(mUseSetBean.getSearch_distance() + "");
        if (mUseSetBean.isSearch_sex_boy() && !mUseSetBean.isSearch_sex_gril()) {
            searchParam.setSex("1");
        } else if (!mUseSetBean.isSearch_sex_boy() && mUseSetBean.isSearch_sex_gril()) {
            searchParam.setSex("0");
        } else {
            searchParam.setSex("");
        }

        searchParam.setFromAge(mUseSetBean.getSearch_formage() + "");
        searchParam.setToAge(mUseSetBean.getSearch_toage() + "");
        searchParam.setPage(page + "");
        searchParam.setPageSize("10");
        searchParam.setSchool("");
        searchParam.setCity("");
        Random rand = new Random();
        double rs = rand.nextDouble();
        searchParam.setRs(rs + "");
        // Scope 0 fills the school parameter with the school name from SchoolHelper when the
        // user's school is found there, and with the raw value otherwise. Scope 1 fills the city
        // parameter. Any other scope leaves both empty.
        if (mUseSetBean.getSearch_scope() == 0) {
            SchoolBean bean = SchoolHelper.getInstance().getSchoolNameMap().get(mUserBean.getSchool() + "");
            if (bean != null)
                searchParam.setSchool(bean.getSchool());
            else
                searchParam.setSchool(mUserBean.getSchool() + "");
        } else if (mUseSetBean.getSearch_scope() == 1) {
            searchParam.setCity(mUserBean.getCity() + "");
        }
        System.out.println("param:" + searchParam.toString());
        searchApi.searchNear(searchParam, new GetNearUserListener());
    }

    /**
     * True while an undo request is in flight; regret sends nothing while it is set.
     */
    private boolean isregret;

    /** Each swiped card sends its own request, also while an earlier one is unanswered. */
    private void like(NearUser nearUser) {
        UserApi userApi = new UserApi(getActivity());
        LikeParam likeParam = new LikeParam();
        likeParam.setFriendId(nearUser.getUserId());
        likeParam.setUserId(mUserBean.getUserId() + "");
        userApi.like(likeParam, new likeListener(nearUser.getUser()));
    }

    /**
     * Sends at most one undo request at a time. res goes to regretListener, where false also
     * re-enables page loading and hides the overlay after success.
     */
    private void regret(NearUser nearUser, boolean res) {
        if (!isregret) {
            UserApi userApi = new UserApi(getActivity());
            UnLikeParam likeParam = new UnLikeParam();
            likeParam.setFriendId(nearUser.getUserId());
            likeParam.setUserId(mUserBean.getUserId() + "");
            userApi.regret(likeParam, new regretListener(nearUser.getUser(), res));
        }
    }

    /**
     * Sent on a left exit. On success, unLikeListener removes any stored conversation with that
     * user.
     */
    private void unLike(NearUser nearUser) {
        UserApi userApi = new UserApi(getActivity());
        UnLikeParam likeParam = new UnLikeParam();
        likeParam.setFriendId(nearUser.getUserId());
        likeParam.setUserId(mUserBean.getUserId() + "");
        userApi.unLike(likeParam, new unLikeListener(nearUser.getUser()));
    }

    /**
     * Vertical offset that initPop passes to showAsDropDown along with -80 horizontally; negative
     * values move the popup up and to the left of the anchor.
     */
    private int height = -400;

    /**
     * Replaces any dialog still showing with a new one that uses the given listener and flag.
     */
    @SuppressWarnings("deprecation")
    public void showShare(ShareDialog.OnShareClickListener onShareClickListener, boolean isMyPost) {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new ShareDialog(getActivity());
        dialog.setMyPost(isMyPost);
        dialog.setOnShareClickListener(onShareClickListener);
        dialog.show();
    }

    /**
     * Creates a new popup from pop_location_item on each call. Touching anywhere in it dismisses
     * it, and its ll_text row goes to onClick. Because the window is new, the isShowing check is
     * false and the popup is shown below the anchor, shifted by -80 and height.
     */
    private void initPop(View view) {
        View popup = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_location_item, null);
        LinearLayout linearLayout = (LinearLayout) popup.findViewById(R.id.ll_text);
        linearLayout.setOnClickListener(this);
        mPopupWindow = new PopupWindow(popup, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 背景必须给值，不然动画效果出不来且动画效果必须在这设置，在布局里设置没有用mPopupWindow.setBackgroundDrawable
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        mPopupWindow.update();
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        popup.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mPopupWindow.dismiss();
                return false;
            }
        });
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.showAsDropDown(view, -80, height);
        }

    }

    private UserPrefUtils userPrefUtils;

    /**
     * Reloads the top-left avatar only when all three prefs and application flags hold. Exceptions
     * are logged.
     */
    public void easemobSuccess() {
        try {
            if (userPrefUtils.isEmsemob() && WangApplicaiton.getInstance().isMyDataUpdate()
                    && userPrefUtils.isLogo()) {
                imageLoaderClient.loadBitmapFromUrl(userPrefUtils.getUser().getLogo(), user_icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The two chat share types first check that the chat app's package is installed, then decode
     * the same drawable and call shareImg; they differ only in the last flag. The Weibo type
     * starts authorization, which is answered in onComplete. The QQ type only constructs a QQApi
     * when either QQ package is present. Message and email send a text with a link.
     */
    @Override
    public void onShareClick(int type) {
        Bitmap bitmap = null;
        switch (type) {
            case ShareDialog.SHAREWXCIRCLE:
                if (ActivityUtility.checkPackage(getActivity(), "com.tencent.mm")) {
                    bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.liker2);
                    WeixinApi.getInstance(getActivity()).shareImg(bitmap, "liker", "liker", "www.baidu.com", true);
                } else {
                    Toast.makeText(getActivity(), "请先安装微信客户端", Toast.LENGTH_LONG).show();
                }
                break;
            case ShareDialog.SHAREWX:
                if (ActivityUtility.checkPackage(getActivity(), "com.tencent.mm")) {
                    bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.liker2);
                    WeixinApi.getInstance(getActivity()).shareImg(bitmap, "liker", "liker", "www.baidu.com", false);
                } else {
                    Toast.makeText(getActivity(), "请先安装微信客户端", Toast.LENGTH_LONG).show();
                }
                break;
            case ShareDialog.SHARESINA:// 微博分享
                weiboApi.beginAuth();
                break;
            case ShareDialog.SHAREQZONE:// QQ分享
                if ((ActivityUtility.checkPackage(getActivity(), "com.tencent.mobileqq"))
                        || ActivityUtility.checkPackage(getActivity(), "com.tencent.qqlite")) {
                    new QQApi(getActivity());
                } else {
                    Toast.makeText(getActivity(), "请先安装QQ客户端", Toast.LENGTH_LONG).show();
                }
                break;
            case ShareDialog.MESSAGE:
                sendSMS("http://www.google.com.hk/");
                break;
            case ShareDialog.EMAIL:
                sendMail("http://www.google.com.hk/");
                break;
            default:
                break;
        }
    }

    /**
     * Offers the text through a chooser of apps that accept ACTION_SEND with text/plain, using
     * request code 1001. A failure to start is logged.
     */
    private void sendMail(String emailUrl) {
        Intent email = new Intent(android.content.Intent.ACTION_SEND);
        // 设置类型
        email.setType("text/plain");
        // 设置主题
        String emailBody = "我正在浏览这个,觉得真不错,推荐给你哦~ 地址:" + emailUrl;
        email.putExtra(android.content.Intent.EXTRA_SUBJECT, "123");
        email.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
        // 选择邮件发送的应用
        try {
            startActivityForResult(Intent.createChooser(email, "请选择邮件发送内容"), 1001);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the text in the "sms_body" extra of a VIEW intent and starts it with request code 1002.
     * A failure to start is logged.
     */
    private void sendSMS(String webUrl) {
        // 设置内容
        String smsBody = "我正在浏览这个,觉得真不错,推荐给你哦~ 地址:" + webUrl;
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
        // 发送短息
        sendIntent.putExtra("sms_body", smsBody);
        sendIntent.setType("vnd.android-dir/mms-sms");
        try {
            startActivityForResult(sendIntent, 1002);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles the reply to one like; user is the liked person. When the reply's data field equals
     * 2, the match overlay opens. If no stored conversation has that user's imid, a new entry with
     * no unread messages and both times set to now is saved and passed to the conversation
     * manager. Errors are toasted.
     */
    class likeListener implements VolleyListener {

        private User user;

        public likeListener(User user) {
            this.user = user;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String response) {
            if (JSONHelper.isSuccess(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("data") && jsonObject.optInt("data") == 2) {
                        showDialog(user);
                        HistoryMessageInfo historyMessageInfo = historyMessageDataModel.queryByImid(user.getImid());
                        if (historyMessageInfo == null) {
                            historyMessageInfo = new HistoryMessageInfo();
                            historyMessageInfo.userid = user.getUserId() + "";
                            historyMessageInfo.icon = user.getLogo();
                            historyMessageInfo.imid = user.getImid();
                            historyMessageInfo.isgroup = "0";
                            historyMessageInfo.name = user.getNick();
                            historyMessageInfo.unreadcount = "0";
                            historyMessageInfo.msgtime = System.currentTimeMillis() + "";
                            historyMessageInfo.toptime = System.currentTimeMillis() + "";
                            historyMessageInfo.top = "0";
                            historyMessageInfo.state = "2";
                            historyMessageDataModel.addModel(historyMessageInfo);
                            GJConversationManager.getInstance(getActivity()).addOrUpdate(getActivity(), historyMessageInfo);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFaile(VolleyError volleyError) {
            ResultCode.toastVolleyError(getActivity(), volleyError);
        }
    }

    /**
     * Handles an undo reply. The one-argument constructor leaves res at true. onStart sets
     * isregret and both outcomes clear it, so only one undo request is pending at a time.
     */
    class regretListener implements VolleyListener {

        private User user;
        boolean res = true;

        public regretListener(User user) {
            this.user = user;
        }

        public regretListener(User user, boolean res) {
            this.user = user;
            this.res = res;

        }

        @Override
        public void onStart() {
            isregret = true;
        }

        @Override
        public void onSuccess(String response) {
            isregret = false;
            if (JSONHelper.isSuccess(response)) {
                // Acts only while an undo target exists and no undo animation is running; a
                // success that arrives at any other time does nothing.
                if (currentNearUser != null && !isComplete) {
                    if (!res) {
                        isEmpt = true;
                        isLoading = false;
                        animationSwitch(4);
                    }
                    isComplete = true;
                    try {
                        // Any stored conversation with the undone user, found by user id, is
                        // deleted along with its entry in the conversation manager.
                        HistoryMessageInfo historyMessageInfo = historyMessageDataModel.queryByUserId(currentNearUser.getUserId() + "");
                        if (historyMessageInfo != null) {
                            historyMessageDataModel.deleteModel(historyMessageInfo);
                            GJConversationManager.getInstance(getActivity()).deleteInfo(historyMessageInfo);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    return_icon.setBackgroundResource(R.drawable.icon_return);
                    ww_name.setText(currentNearUser.getUser().getNick());
                    ww_imgaenum.setText(currentNearUser.getUser().getPostsNum());

                    imageLoaderClient.loadBitmapFromUrl(currentNearUser.getUser().getLogo(), ww_imageicon);
                    // Resets the floating card's alpha and scale before it is positioned and
                    // shown.
                    www.setAlpha(1f);
                    www.setScaleX(1f);
                    www.setScaleY(1f);
                    www.setVisibility(View.VISIBLE);


                    // The floating card starts beside the deck, past its right edge after a right
                    // swipe and its left edge after a left swipe, 100 dp above the deck's bottom.
                    // It then moves to (15 dp, 65 dp) in 400 ms. When the selected view is missing
                    // or measures 0, 660 by 756 is used; for example, w = 660 with isLeft false
                    // starts it at x = 660.
                    float h = 756, w = 660;
                    try {
                        h = flingContainer.getSelectedView().getHeight();

                        w = flingContainer.getSelectedView().getWidth();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    float x = DensityUtils.dip2px(getActivity(), 15);
                    float y = DensityUtils.dip2px(getActivity(), 65);

                    if (h == 0) h = 756;
                    if (w == 0) w = 660;
                    if (!isLeft) {
                        www.setX(w);
                    } else {
                        www.setX(-w);
                    }
                    www.setY(h - DensityUtils.dip2px(getActivity(), 100));
                    ViewPropertyAnimator vpa = www.animate().x(x).y(y);
                    vpa.setDuration(400);

                    vpa.setInterpolator(new DecelerateInterpolator());
                    vpa.setListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }

                        // The undone user goes back on top unless it is already there, compared by
                        // user id. The deck is then rebound and the undo state cleared, so the
                        // next swipe can be undone.
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            www.setVisibility(View.GONE);
                            if (nearUsers != null) {
                                if (nearUsers.size() == 0 && currentNearUser != null) {
                                    nearUsers.add(0, currentNearUser);
                                } else if (nearUsers.size() > 0 && currentNearUser != null && !nearUsers.get(0).getUserId().equals(currentNearUser.getUserId())) {

                                    nearUsers.add(0, currentNearUser);
                                }
                                arrayAdapter.setdata(nearUsers);
                                arrayAdapter.notifyDataSetChanged();
                                flingContainer.setAdapter(arrayAdapter);
                                flingContainer.invalidate();
                                flingContainer.onLayout();
                                currentNearUser = null;
                                isComplete = false;
                            }

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }
                    });
                    vpa.start();
                }
            } else {
                // A reply not marked successful leaves the deck unchanged and only shows a toast.
                Config.postTost(getActivity(), "撤销执行失败");
            }
        }

        @Override
        public void onFaile(VolleyError volleyError) {
            isregret = false;
            ResultCode.toastVolleyError(getActivity(), volleyError);
            Config.postTost(getActivity(), "撤销执行失败");
        }
    }

    /**
     * Handles the reply to one unlike; on success, it removes any stored conversation whose imid
     * matches that user, using its own HistoryMessageDataModel.
     */
    class unLikeListener implements VolleyListener {

        private User user;

        public unLikeListener(User user) {
            this.user = user;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String response) {
            if (JSONHelper.isSuccess(response)) {
                HistoryMessageDataModel historyMessageDataModel = new HistoryMessageDataModel(getActivity());
                HistoryMessageInfo historyMessageInfo = historyMessageDataModel.queryByImid(user.getImid());
                if (historyMessageInfo != null) {
                    historyMessageDataModel.deleteModel(historyMessageInfo);
                    GJConversationManager.getInstance(getActivity()).deleteInfo(historyMessageInfo);
                }
            }
        }

        @Override
        public void onFaile(VolleyError volleyError) {
            ResultCode.toastVolleyError(getActivity(), volleyError);
        }
    }

    @Override
    public void onCancel() {

    }

    /**
     * Called when Weibo authorization finishes. A valid token is saved and BEGINSHAREWEIBO is
     * posted; the handler has no case for 16, so only setSwich runs. An invalid token shows a
     * toast that includes the returned code when there is one.
     */
    @Override
    public void onComplete(Bundle values) {
        // 从 Bundle 中解析 Token
        Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);

        if (mAccessToken.isSessionValid()) {
            // 保存 Token 到 SharedPreferences
            AccessTokenKeeper.writeAccessToken(getActivity(), mAccessToken);
            handler.sendEmptyMessage(BEGINSHAREWEIBO);
        } else {
            // 当您注册的应用程序签名不正确时，就会收到错误 Code，请确保签名正确
            String code = values.getString("code");
            String message = "授权失败";
            if (!TextUtils.isEmpty(code)) {
                message = message + "\nObtained the code: " + code;
            }
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onWeiboException(WeiboException arg0) {

    }

    /**
     * Callbacks of the chat SDK event handler interface; both do nothing.
     */
    @Override
    public void onReq(BaseReq arg0) {

    }

    @Override
    public void onResp(BaseResp resp) {

    }

    /**
     * Message value posted from onComplete after a valid token is saved.
     */
    public final int BEGINSHAREWEIBO = 16;

    public final int WEIBOSHARE = 17;
    public final int WEIBOSHAREERROR = 18;

}
