/*
 * Base class for the network service layer. It extends fastjson's JSON so subclasses can call its
 * parse helpers directly. It also holds a client and params slot for subclasses and declares
 * callbacks for outcomes with no result, one result, or two values.
 */
package net.galtenex.yanbaba.opto.base;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;

/**
 * net服务层
 */
public class BaseService extends JSON {

	protected HttpUtils httpUtils = null;
	protected RequestParams params = null;
	/**
	 * Returns a new client on each call. Requests time out after 5 s, responses are cached for one
	 * minute, and failures are not retried.
	 */
	protected HttpUtils createHttp(){
		HttpUtils httpUtil = new HttpUtils(250000);// timeout
		httpUtil.configTimeout(5000);
		httpUtil.configCurrentHttpCacheExpiry(1000 * 60);// 缓存一分钟
		httpUtil.configRequestRetryCount(0);// 不重试
		return httpUtil;
	}

	
	public interface ServiceCallBack{
		/**
		 * 成功回调
		 */
		public void success();
		/**
		 *失败回调
		 */
		public void erro(String errMsg);
	}
	
	public interface ServiceBeanCallBack<T>{
		/**
		 * 成功回调
		 * @param t
		 */
		public void success(T t);
		/**
		 *失败回调
		 */
		public void erro(String errMsg);
	}
	
	public interface ServiceTwoBeanCallBack<T,String>{
		/**
		 * 成功回调
		 * @param t
		 * @param s
		 */
		public void success(T t,String s);
		/**
		 *失败回调
		 */
		public void erro(String errMsg);
	}
}
