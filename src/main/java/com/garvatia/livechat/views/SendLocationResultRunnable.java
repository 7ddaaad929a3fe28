/*
 * Runs on the UI thread with the server's reply to a sent location. A reply containing rec_notice
 * counts as success: each piece after a recv_QST marker becomes an incoming message in the chat
 * list, and the sent bean is marked normal. A null or any other reply marks the sent bean as
 * failed.
 */
package com.garvatia.livechat.views;

import com.garvatia.livechat.beans.MessageBean;

class SendLocationResultRunnable implements Runnable{

	final SendLocationRunnable sender;
	private final String respond;
	private final MessageBean bean;
	
	SendLocationResultRunnable(SendLocationRunnable sender, String respond, MessageBean bean){
		this.sender = sender;
		this.respond = respond;
		this.bean = bean;
	}
	
	@Override
	public void run() {
		if( respond != null && respond.trim().contains("rec_notice") ){

			String[] retStr = respond.trim().split("parent\\u002Erecv_QST\\u0028");
			if( retStr.length > 1 ){
				for(int i=1;i<retStr.length;++i){
					String temp = retStr[i].trim();
					// text between the first two quotes after a comma
					int ss = -1;
					int ee = -1;
					boolean flag = false;
					// Scans one character at a time: after any comma, the next quote sets the
					// start and the following quote the end. For example, with 1,'hi') ss becomes
					// 3, ee becomes 5, and the message is hi.
					for(int j=0;j<temp.length();++j){
						String t = temp.substring(j,j+1);
						if( t.equals(",") ){
							flag = true;
						}else{
							if( t.equals("'") && flag && ss < 0 ) ss = j+1;
							else if( t.equals("'") && flag ) { ee = j; break;}
						}
					}
					
					String message = temp.substring(ss, ee);
					
					MessageBean recvBean = new MessageBean(
							0,
							null,
							message,
							null,
							null,
							0,
							0,
							System.currentTimeMillis(),
							false,
							sender.dialog.mUserId
							);
					int id = sender.dialog.clv.addMessage(recvBean, true);
					recvBean.setId(id);
				}
			}
			if( bean != null ){
				bean.setError(false);
				sender.dialog.clv.modifyMessageStateNormal(bean);
			}
		}else{
			if( bean != null ){
				bean.setError(true);
				sender.dialog.clv.modifyMessageStateError(bean);
			}
		}
	}
	
	
}
