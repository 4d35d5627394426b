/*
 * Splits an incoming socket message on the five-ampersand separator, parses each segment as a
 * BaseSocketVO with fastjson, and rebroadcasts it through a LocalBroadcastManager under an action
 * chosen by the segment's type; segments with other types send nothing.
 */
package com.evnotra.ynnb.service.socket.impl;

import android.app.Service;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evnotra.ynnb.service.socket.interfaces.ISocketProcess;
import com.evnotra.ynnb.vo.BaseSocketVO;

public class PushClassStatusProcess implements ISocketProcess {
	/**
	 * Created lazily from the first Service passed to onReceive and reused on later calls.
	 */
	private LocalBroadcastManager manager;

	@Override
	public void onReceive(Service service, String msg) {
		if (manager == null) {
			manager = LocalBroadcastManager.getInstance(service);
		}

		BaseSocketVO socketVO = null;
		String[] separateMsgs = msg.split("&&&&&");
		if (separateMsgs.length > 0) {
			for (int i = 0; i < separateMsgs.length; i++) {
				try {
					// Each segment waits one second before parsing and blocks the calling thread,
					// so three segments take about three seconds.
					Thread.sleep(1000);
					socketVO = JSON.parseObject(separateMsgs[i], BaseSocketVO.class);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// 无论解析是否出错，都按已解析的类型分发广播
					if (socketVO != null) {
						if ("PUSH_CLASS".equals(socketVO.getType())) {
							Intent intent = new Intent();
							intent.putExtra("json", separateMsgs[i]);
							intent.setAction("IN_PATIENT_PUSH_CLASS_STATUS_CHANGED");
							manager.sendBroadcast(intent);
						} else if ("PATIENT_APPLY".equals(socketVO.getType())) {
							Intent intent = new Intent();
							intent.putExtra("json", separateMsgs[i]);
							intent.setAction("IN_PATIENT_RELOAD_NEW_IN");
							manager.sendBroadcast(intent);
						} else if ("PATIENT_READ_INFO".equals(socketVO.getType())) {
							Log.e("SocketService", "======PATIENT_READ_INFO");
							Intent intent = new Intent();
							// Unlike the other two types, this sends only the parsed data field,
							// not the whole segment.
							intent.putExtra("json", socketVO.getData());
							intent.setAction("IN_PATIENT_PUSH_CLASS_PROGRESS_CHANGED");
							manager.sendBroadcast(intent);
						}
					}
				}
			}
		}
	}
}
