/*
 * Gives each string key its own shared Otto bus, created on first request as an EventBusProxy and
 * kept for the life of the process in a static map. Proxies whose type is ThreadEnforcer.MAIN do
 * not post directly. They hand the post to the registered application's UI handler, so registerApp
 * must run before anything posts on such a bus. Both lookups are synchronized on the class, so two
 * threads asking for the same new key get the same bus.
 */
package com.telrivo.event;

import com.telrivo.WangApplicaiton;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.util.HashMap;
import java.util.Map;

/**
 * EventBus 各个界面要注册eventbus，套用BroadCastEvent里面的定义
 */
public class EventBus extends Bus {

	private static WangApplicaiton application;
	

	/**
	 * Stores the application whose getUIHandler() every MAIN-type proxy uses when it posts.
	 */
	public static void registerApp(WangApplicaiton app){
		application = app;
	}
	
	static class EventBusProxy extends EventBus
	{
		private ThreadEnforcer type = ThreadEnforcer.ANY;

		public ThreadEnforcer getType() {
			return type;
		}

		public void setType(ThreadEnforcer type) {
			this.type = type;
		}

		public EventBusProxy() {
			super();
		}
		
		public EventBusProxy(ThreadEnforcer type) {
			super(type);
			this.type = type;
		}

		@Override
		public void post(final Object obj) {
			// The check reads the field type, so setType changes only where posting runs. It does
			// not change the enforcer the Bus was built with.
			if(type == ThreadEnforcer.MAIN){
				application.getUIHandler().post(new Runnable(){
					public void run() {
						EventBusProxy.super.post(obj);
					}
				});
			}
			else
			{
				super.post(obj);
			}
		}
	}

	public EventBus() {
		super(ThreadEnforcer.ANY);
	}

	
	public EventBus(ThreadEnforcer enforcer) {
		super(enforcer);
	}

	private static Map<String,EventBus> map=new HashMap<String,EventBus>();

	public synchronized static EventBus getEventBus(String key) {
		EventBus bus =map.get(key);
		if(bus==null){
			bus = new EventBusProxy();
			map.put(key, bus);
		}
		return bus;
	}

	/**
	 * The enforcer only matters when this key has no bus yet. Once a bus exists for the key, it is
	 * returned as it is, whatever enforcer this call passes.
	 */
	public synchronized static EventBus getEventBus(String key,
			ThreadEnforcer threadEnforcer) {
		EventBus bus = map.get(key);
		if (bus == null) {
			bus = new EventBusProxy(threadEnforcer);
			map.put(key, bus);
		}
		return bus;
	}

}
