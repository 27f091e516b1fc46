/*
 * Keeps the conversation history entries in memory as a list plus a map keyed by imid, filled from
 * HistoryMessageDataModel. init loads both collections, sorts the list newest first and posts
 * "historyrefresh" on the "EVENTBUS_COMMON" bus. addOrUpdate and deleteInfo change both
 * collections, then re-sort and post again; these two are synchronized on the instance, but init,
 * clear and the public fields are not. List and map must stay in step: each list entry should be
 * the map's value for its imid.
 */
package com.telrivo.manager;

import android.content.Context;

import com.telrivo.WangApplicaiton;
import com.telrivo.data.bean.HistoryMessageInfo;
import com.telrivo.data.model.HistoryMessageDataModel;
import com.telrivo.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class GJConversationManager {

	private Context mContext;

	private static GJConversationManager instance = null;

	private HistoryMessageInfo fangYanHistoryInfo;
	private HistoryMessageInfo messageRemindInfo;

	public boolean groupload = false;
	public boolean hasLoadGroup = false;//是否加载过群组

	public ArrayList<HistoryMessageInfo> historyInfoList = new ArrayList<HistoryMessageInfo>();
	public HashMap<String, HistoryMessageInfo> historyInfoMap = new HashMap<String , HistoryMessageInfo>();

	/**
	 * The context argument is ignored; the stored context is always the application instance.
	 */
	private GJConversationManager(Context mcontext) {
		mContext = WangApplicaiton.getInstance();
	}

	/**
	 * Creates the single instance lazily on the first call; a check inside the class lock stops
	 * two threads from each building one.
	 */
	public static GJConversationManager getInstance(Context context) {
		if (instance == null){
			synchronized (GJConversationManager.class){
				if(instance == null){
					instance = new GJConversationManager(context);
				}
			}
		}
		return instance;
	}

	public void init() {
		initConversationData();
		distinguisByType();
	}

	public void initConversationData() {
		HistoryMessageDataModel historyModel = new HistoryMessageDataModel(mContext);
		// The list is replaced, but the map is only added to, so map entries from an earlier load
		// stay unless clear ran first; with duplicate imids the later entry wins in the map.
		historyInfoList = historyModel.getAllModel();
		for (HistoryMessageInfo model : historyInfoList) {
			historyInfoMap.put(model.imid , model);
		}
	}

	public void clear() {
		historyInfoList.clear();
		historyInfoMap.clear();
	}

	

	public void distinguisByType() {
		// Runs after every change, so the refresh event is posted even when the list is empty and
		// the sort returns early.
		sortByMsgTime(historyInfoList);

		//刷新会话列表
		EventBus.getEventBus("EVENTBUS_COMMON").post("historyrefresh");
	}

	/**
	 * 按照消息时间 排序
	 */
	public void sortByMsgTime(ArrayList<HistoryMessageInfo> infoList) {
		if (infoList.size() == 0) {
			return;
		}
		// Newest first: a larger msgtime sorts earlier, e.g. 200 before 100. A null msgtime sorts
		// after every timed one, and a non-numeric one throws NumberFormatException.
		Collections.sort(infoList, new Comparator<HistoryMessageInfo>() {
			@Override
			public int compare(HistoryMessageInfo con1, HistoryMessageInfo con2) {
				if (con2.msgtime != null && con1.msgtime != null) {
					// Long.equals compares the parsed values, so "0100" and "100" count as equal;
					// with con1 at 200 and con2 at 100 the result is -1 and con1 comes first.
					if (!Long.valueOf(con2.msgtime).equals(Long.valueOf(con1.msgtime))) {
						if (Long.valueOf(con2.msgtime) > Long.valueOf(con1.msgtime)) {
							return 1;
						} else {
							return -1;
						}
					} else {
						return 0;
					}
				} else {
					// Both null gives 0; only con1 null gives 1, placing con1 later.
					return (con1.msgtime == null ? 1 : 0) - (con2.msgtime == null ? 1 : 0);
				}
			}
		});
	}

	/**
	 * 新增或者更新最后一条消息
	 */
	public synchronized void addOrUpdate(Context context,HistoryMessageInfo info) {
		if(info == null){
			return;
		}
		try{
			if("0".equals(info.isgroup)){
			}

			// The old entry is removed and the new one appended; its place in the list does not
			// matter because the sort below reorders it.
			if (historyInfoMap.containsKey(info.imid)) {
				historyInfoList.remove(historyInfoMap.get(info.imid));
				historyInfoMap.remove(info.imid);
				historyInfoMap.put(info.imid , info);
				historyInfoList.add(info);
			} else {
				historyInfoList.add(info);
				historyInfoMap.put(info.imid , info);
			}

			distinguisByType();
		}catch (Exception e){
			e.printStackTrace();
		}

		
	}

	public synchronized void deleteInfo(HistoryMessageInfo info) {
		HistoryMessageDataModel historyModel = new HistoryMessageDataModel(mContext);
		if (info != null) {
			// The stored row is deleted first, then the in-memory entry looked up by imid, so the
			// list entry removed is the one the map holds, not necessarily the object passed in.
			historyModel.deleteModel(info);
			historyInfoList.remove(historyInfoMap.get(info.imid));
			historyInfoMap.remove(info.imid);
			distinguisByType();
		}
	}
}
