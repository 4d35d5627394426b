/*
 * Converts between Java objects and the JSON exchanged with the player's configuration and
 * load-balancing services. getRequestJSON describes the SDK, network type and device for outgoing
 * requests. getServerParam reads the load-balancer reply, whose rules sit under sdkParasRet.ret.
 * getDownServerParam reads a reply that carries code and ret at its top level. Both readers return
 * null when given null or when code is not 200, and otherwise fill an NEServer2SDKParam from the
 * rules object.
 */
package com.netease.neliveplayer.proxy;

import android.content.Context;
import android.os.Build;

import com.netease.neliveplayer.util.sys.AndroidDeviceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NESDKParam {
	/**
	 * Value sent as sdk_type in every request built here.
	 */
	private static final int SDK_TYPE_PULL = 1;
	private static final String TAG = NESDKParam.class.getSimpleName();
	/**
	 * Builds the SDK and device description sent with server requests.
	 */
	public static JSONObject getRequestJSON(Context context, String url) {
		JSONObject json = new JSONObject();
		try {
			json.put("domainUrl", url);
			json.put("sdk_type", SDK_TYPE_PULL);
			json.put("sdk_version", "A-1.1.0");

			// Network type is sent as a number: WIFI 1, 2G 2, 3G 3, 4G 4, and 0 for any other
			// string, so a type such as "5G" is sent as 0.
			AndroidDeviceUtil androidUtil = new AndroidDeviceUtil(context);
			String netTyp = androidUtil.getNetWorkType();

			if(netTyp.contentEquals("WIFI")) {
				json.put("network", 1);

			}else if(netTyp.contentEquals("2G")){
				json.put("network", 2);

			}else if(netTyp.contentEquals("3G")){
				json.put("network", 3);

			}else if(netTyp.contentEquals("4G")){
				json.put("network", 4);

			}else{
				json.put("network", 0);

			}
			// platform is always 2, and device_id carries Build.MODEL, the device's model name
			// rather than a per-device identifier.
			json.put("platform", 2);
			json.put("sys_version", android.os.Build.VERSION.SDK_INT);
			json.put("device_id", Build.MODEL);
		} catch (JSONException e) {
			// A put failure is only printed; the method still returns the partly filled object.
			e.printStackTrace();

		}
		return json;
	}

	/**
	 * Expects sdkParasRet with code and ret.rules, a pullUrls array and requestId at the top
	 * level; returns null when outParams is null, code is not 200 or ret is absent.
	 */
	public static NEServer2SDKParam getServerParam(JSONObject outParams) throws JSONException {

		NEServer2SDKParam retParam = null;

		if(outParams != null)
		{
			JSONObject jsonSdkParas = outParams.optJSONObject("sdkParasRet");
			// optInt yields 0 when code is missing or not numeric, which fails the 200 test.
			int code = jsonSdkParas.optInt("code");

			if (code == 200)
			{
				JSONObject jsonRet = jsonSdkParas.optJSONObject("ret");

				if(jsonRet != null)
				{
					// rules is a string holding JSON that is parsed a second time; when it is
					// absent, optString gives an empty string, and the JSONObject constructor
					// throws a JSONException to the caller.
					String jsonRules = jsonRet.optString("rules");
					JSONObject jsonRules2Object = new JSONObject(jsonRules);

					// getJSONArray and getJSONObject(0) throw JSONException when pullUrls is
					// missing or empty; only the first entry's cdnType and url are used.
					JSONArray jsonPullUrls = outParams.getJSONArray("pullUrls");
					JSONObject jsonPullUrl = jsonPullUrls.getJSONObject(0);

					retParam = new NEServer2SDKParam();

					retParam.requestID = outParams.optString("requestId");
					retParam.cdnType = jsonPullUrl.optString("cdnType");
					retParam.pullUrl = jsonPullUrl.optString("url");

					// Each rule is read with optInt, so a missing key becomes 0 and a numeric
					// string such as "500" becomes 500; the a_ keys fill a second set of the same
					// fields, named with the m_a_ prefix.
					retParam.m_launch_delay = jsonRules2Object.optInt("launch_delay");
					retParam.m_buffer_time = jsonRules2Object.optInt("buffer_time");
					retParam.m_jitter_buffer_size = jsonRules2Object.optInt("jitter_buffer_size");
					retParam.m_jitter_buffer_min = jsonRules2Object.optInt("jitter_buffer_min");
					retParam.m_jitter_buffer_max = jsonRules2Object.optInt("jitter_buffer_max");
					retParam.m_jitter_buffer_up_duration = jsonRules2Object.optInt("jitter_buffer_up_duration");
					retParam.m_jitter_buffer_down_duration = jsonRules2Object.optInt("jitter_buffer_down_duration");
					retParam.m_jitter_buffer_up_h = jsonRules2Object.optInt("jitter_buffer_up_h");
					retParam.m_jitter_buffer_up_l = jsonRules2Object.optInt("jitter_buffer_up_l");
					retParam.m_jitter_buffer_down = jsonRules2Object.optInt("jitter_buffer_down");
					retParam.m_flush_buffer_size = jsonRules2Object.optInt("flush_buffer_size");
					retParam.m_flush_buffer_duration_h = jsonRules2Object.optInt("flush_buffer_duration_h");
					retParam.m_flush_buffer_duration_m = jsonRules2Object.optInt("flush_buffer_duration_m");
					retParam.m_flush_buffer_duration_l = jsonRules2Object.optInt("flush_buffer_duration_l");

					retParam.m_a_buffer_time = jsonRules2Object.optInt("a_buffer_time");
					retParam.m_a_jitter_buffer_size = jsonRules2Object.optInt("a_jitter_buffer_size");
					retParam.m_a_jitter_buffer_min = jsonRules2Object.optInt("a_jitter_buffer_min");
					retParam.m_a_jitter_buffer_max = jsonRules2Object.optInt("a_jitter_buffer_max");
					retParam.m_a_jitter_buffer_up_duration = jsonRules2Object.optInt("a_jitter_buffer_up_duration");
					retParam.m_a_jitter_buffer_down_duration = jsonRules2Object.optInt("a_jitter_buffer_down_duration");
					retParam.m_a_jitter_buffer_up_h = jsonRules2Object.optInt("a_jitter_buffer_up_h");
					retParam.m_a_jitter_buffer_up_l = jsonRules2Object.optInt("a_jitter_buffer_up_l");
					retParam.m_a_jitter_buffer_down = jsonRules2Object.optInt("a_jitter_buffer_down");
					retParam.m_a_flush_buffer_size = jsonRules2Object.optInt("a_flush_buffer_size");
					retParam.m_a_flush_buffer_duration_h = jsonRules2Object.optInt("a_flush_buffer_duration_h");
					retParam.m_a_flush_buffer_duration_m = jsonRules2Object.optInt("a_flush_buffer_duration_m");
					retParam.m_a_flush_buffer_duration_l = jsonRules2Object.optInt("a_flush_buffer_duration_l");
				}
			}
		}

		return retParam;
	}

	/**
	 * Reads a reply with code, ret and rules at the top level and sets m_down_tactics_success, but
	 * does not set requestID, cdnType or pullUrl. Example: code 200 with rules holding the text
	 * {"buffer_time":500} yields m_buffer_time 500 and 0 for every other rule.
	 */
	public static NEServer2SDKParam getDownServerParam(JSONObject outParams) throws JSONException {
		NEServer2SDKParam retParam = null;

		if(outParams != null)
		{
			int code = outParams.optInt("code");

			if (code == 200) {
				JSONObject jsonRet = outParams.optJSONObject("ret");

				String jsonRules = jsonRet.optString("rules");
				if (jsonRules == null) {
					return retParam;
				}

				JSONObject jsonRules2Object = new JSONObject(jsonRules);
				if (jsonRules2Object == null) {
					return retParam;
				}

				// Reached only after rules parsed as a JSON object, so m_down_tactics_success
				// marks that a rules object was read.
				retParam = new NEServer2SDKParam();
				retParam.m_down_tactics_success = true;

				retParam.m_launch_delay = jsonRules2Object.optInt("launch_delay");
				retParam.m_buffer_time = jsonRules2Object.optInt("buffer_time");
				retParam.m_jitter_buffer_size = jsonRules2Object.optInt("jitter_buffer_size");
				retParam.m_jitter_buffer_min = jsonRules2Object.optInt("jitter_buffer_min");
				retParam.m_jitter_buffer_max = jsonRules2Object.optInt("jitter_buffer_max");
				retParam.m_jitter_buffer_up_duration = jsonRules2Object.optInt("jitter_buffer_up_duration");
				retParam.m_jitter_buffer_down_duration = jsonRules2Object.optInt("jitter_buffer_down_duration");
				retParam.m_jitter_buffer_up_h = jsonRules2Object.optInt("jitter_buffer_up_h");
				retParam.m_jitter_buffer_up_l = jsonRules2Object.optInt("jitter_buffer_up_l");
				retParam.m_jitter_buffer_down = jsonRules2Object.optInt("jitter_buffer_down");
				retParam.m_flush_buffer_size = jsonRules2Object.optInt("flush_buffer_size");
				retParam.m_flush_buffer_duration_h = jsonRules2Object.optInt("flush_buffer_duration_h");
				retParam.m_flush_buffer_duration_m = jsonRules2Object.optInt("flush_buffer_duration_m");
				retParam.m_flush_buffer_duration_l = jsonRules2Object.optInt("flush_buffer_duration_l");

				retParam.m_a_buffer_time = jsonRules2Object.optInt("a_buffer_time");
				retParam.m_a_jitter_buffer_size = jsonRules2Object.optInt("a_jitter_buffer_size");
				retParam.m_a_jitter_buffer_min = jsonRules2Object.optInt("a_jitter_buffer_min");
				retParam.m_a_jitter_buffer_max = jsonRules2Object.optInt("a_jitter_buffer_max");
				retParam.m_a_jitter_buffer_up_duration = jsonRules2Object.optInt("a_jitter_buffer_up_duration");
				retParam.m_a_jitter_buffer_down_duration = jsonRules2Object.optInt("a_jitter_buffer_down_duration");
				retParam.m_a_jitter_buffer_up_h = jsonRules2Object.optInt("a_jitter_buffer_up_h");
				retParam.m_a_jitter_buffer_up_l = jsonRules2Object.optInt("a_jitter_buffer_up_l");
				retParam.m_a_jitter_buffer_down = jsonRules2Object.optInt("a_jitter_buffer_down");
				retParam.m_a_flush_buffer_size = jsonRules2Object.optInt("a_flush_buffer_size");
				retParam.m_a_flush_buffer_duration_h = jsonRules2Object.optInt("a_flush_buffer_duration_h");
				retParam.m_a_flush_buffer_duration_m = jsonRules2Object.optInt("a_flush_buffer_duration_m");
				retParam.m_a_flush_buffer_duration_l = jsonRules2Object.optInt("a_flush_buffer_duration_l");
			}
		}

		return retParam;
	}

}
