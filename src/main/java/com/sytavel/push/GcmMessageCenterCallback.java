/*
 * GCM-side counterpart of the Baidu message-center callback: onParsed inserts every parsed
 * message-center item through the DAO given at construction and then has the intent service
 * release its database helper.
 */
package com.sytavel.push;

import com.j256.ormlite.dao.Dao;
import com.sytavel.ui.models.MessageCenterInfos;
import com.sytavel.ui.models.MessageCenterItem;
import com.sytavel.util.ParseCallback;

import java.sql.SQLException;

import org.json.JSONObject;

class GcmMessageCenterCallback implements ParseCallback<MessageCenterInfos>{
	final GcmIntentService  service;
	final Dao dao;
	GcmMessageCenterCallback(GcmIntentService s, Dao messageCenterDao){
		service = s;
		dao = messageCenterDao;
	}
	@Override
	public void onParsed(MessageCenterInfos infos, JSONObject jsonobject){
		try {
			// A null or empty result inserts nothing but still releases the helper.
			if(null != infos && null != infos.getData() 
			   && null != infos.getData().data && infos.getData().data.size()>0){
				for (MessageCenterItem item : infos.getData().data) {
					dao.create(item);
				}
			}
			service.releaseDbHelper();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
