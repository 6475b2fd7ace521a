/*
 * Logs a GCM push message ID on a worker thread and passes messages with an unseen ID to the
 * intent service's handler, using the service's database helper and releasing it in finally.
 */
package com.sytavel.push;

import android.os.Message;

import com.j256.ormlite.dao.Dao;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.MessageLogList;
import com.sytavel.ui.models.PushMessageItem;
import com.sytavel.util.Logger;

import java.sql.SQLException;
import java.util.List;

class GcmMessageLogThread extends Thread{
	final GcmIntentService service;
	PushMessageItem pushItem;
	String messageId;
	
	public GcmMessageLogThread(GcmIntentService s, PushMessageItem p, String m) {
		service = s;
		pushItem = p;
		messageId = m;
	}

	@Override
	public void run() {
		super.run();
		try {
			Dao messageLogDao = service.getDbHelper(UIApplication.getInstance()).getDao(MessageLogList.class);
			long counts = messageLogDao.countOf();
			Logger.debug("google messageLogDao--->>>>" + counts);
			// Reaching 1000 rows deletes the first 500 that queryForAll returns; e.g. 1200 rows
			// become 700 before the new ID is added.
			if(counts>=1000){
				List<MessageLogList> list = messageLogDao.queryForAll();
				int size = list.size();
				for(int i = 0; i<500 && i<size; i++){
					messageLogDao.delete(list.get(i));
				}
			}
			Logger.debug("google  messageLogDao--->>>>" + messageLogDao.countOf());
			// Only an ID not already logged is stored and dispatched with what 100, the code
			// GcmPushHandler sends to handlePush.
			if(!messageLogDao.idExists(messageId)){
				Logger.debug("google  messageId--->>>>" + messageId);
				messageLogDao.create(new MessageLogList(messageId));
				//新消息交给handler处理
				Message msg = service.handler.obtainMessage();
				msg.what = 100;
				msg.obj = pushItem;
				service.handler.sendMessage(msg);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			service.releaseDbHelper();
		}
	}
}
