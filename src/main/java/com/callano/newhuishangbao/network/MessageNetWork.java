/*
 * Fetches the message list for a key and key type, and deletes either one message or all messages
 * addressed to a user, using the commonRequest call inherited from BaseNetwork. The list call
 * turns the response's "tags" array into MessageItem objects. Both delete calls return the raw
 * response string for the caller to interpret.
 */
package com.callano.newhuishangbao.network;

import android.util.Log;

import com.callano.newhuishangbao.model.MessageItem;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageNetWork extends BaseNetwork {

    /**
     * 获取消息列表
     *
     * @param key
     * @param keytype
     * @return
     */
    public static List<MessageItem> getMessageData(String key, String keytype) {
        // Stays null when CommonUtil.isEmpty rejects the response, or when the JSON cannot be
        // parsed or has no "tags" array. Callers must therefore tell null (no usable data) apart
        // from an empty list (a valid response with zero tags). A failure inside the loop returns
        // the entries built so far.
        List<MessageItem> data = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("key", key));
        params.add(new BasicNameValuePair("keytype", keytype));
        String jsonData = commonRequest(UrlUtil.messageListData, params);
        // Logs the whole response body under the tag "Application".
        Log.i("Application", "jsonData:" + jsonData);
        if (!CommonUtil.isEmpty(jsonData)) {
            try {
                JSONArray array = new JSONObject(jsonData).getJSONArray("tags");
                data = new ArrayList<MessageItem>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    MessageItem item = new MessageItem();
                    // optString with a "" default turns a missing field into an empty string
                    // instead of an exception, so one incomplete entry never drops the rest. The
                    // keys pair up as written: "title" goes to setMessageName, "company" to
                    // setMessageTitle and "replytime" to setMessageTime.
                    item.setMessageContent(object.optString("content", ""));
                    item.setMessageID(object.optString("id", ""));
                    item.setMessageFromDev(object.optString("fromdev", ""));
                    item.setMessageFrom(object.optString("fromuser", ""));
                    item.setMessageItemid(object.optString("itemid", ""));
                    item.setMessageModuledid(object.optString("moduleid", ""));
                    item.setMessageName(object.optString("title", ""));
                    item.setMessagePrice(object.optString("price", ""));
                    item.setMessageStatus(object.optString("status", ""));
                    item.setMessageThumb(object.optString("thumb", ""));
                    item.setMessageTime(object.optString("replytime", ""));
                    item.setMessageTitle(object.optString("company", ""));
                    item.setMessageTo(object.optString("touser", ""));
                    item.setMessageToDev(object.optString("todev", ""));
                    item.setMessageTelephone(object.optString("tousertelephone", ""));
                    data.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * 删除单条消息
     *
     * @param id
     * @return
     */
    public static String delMessageItem(String id) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", id));
        // The response is returned unparsed, so the caller decides from its text whether the
        // delete succeeded.
        return commonRequest(UrlUtil.delMessageListItem, params);
    }

    /**
     * 清除所有消息
     *
     * @param username
     * @return
     */
    public static String delAllMessage(String username) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The user name is sent under "touser", the same key the list call reads into
        // setMessageTo.
        params.add(new BasicNameValuePair("touser", username));
        return commonRequest(UrlUtil.delAllMessage, params);
    }
}
