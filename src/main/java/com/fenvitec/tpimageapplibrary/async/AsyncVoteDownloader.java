/*
 * Downloads the vote data off the UI thread. doInBackground sends the user id from params[1] and
 * the app id string resource as a form POST to the URL in params[0]. It parses the JSON reply into
 * a map of VoteItem, keyed by the names in the reply's "d" object, and onPostExecute hands that
 * map to the callback on the UI thread. Any failure ends the task with null, and a null result
 * means the callback is never called.
 */
package com.fenvitec.tpimageapplibrary.async;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvitec.tpimageapplibrary.Callback;
import com.fenvitec.tpimageapplibrary.R;
import com.fenvitec.tpimageapplibrary.model.VoteItem;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:
 * - get a list of votes from server DB
 */
public class AsyncVoteDownloader extends AsyncTask<String, Void, HashMap<String, VoteItem>> {

    private final Context context;
    private final Callback<HashMap<String, VoteItem>> callback;
    /**
     * doInBackground fills this map and it is passed to the callback; an AsyncTask runs only once,
     * so each instance fills it once.
     */
    HashMap<String, VoteItem> voteData;

    public AsyncVoteDownloader(Context context, Callback<HashMap<String, VoteItem>> callback) {
        this.context = context;
        this.callback = callback;
        voteData = new HashMap<>();
    }

    @Override
    protected HashMap<String, VoteItem> doInBackground(String... params) {
        try {
            // A null URL ends the task with null, so no callback fires; when the URL is present,
            // params must also hold a second element for the user id.
            if (params[0] == null) {
                return null;
            }
            String url = params[0];

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("userid", params[1]));
            nameValuePairs.add(new BasicNameValuePair("appid", context.getResources().getString(R.string.app_id)));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            String json = EntityUtils.toString(entity);

            try {
                JSONObject jsonObj = new JSONObject(json);
                JSONObject jsonObjD = jsonObj.getJSONObject("d");

                Iterator<String> keysItr = jsonObjD.keys();
                while(keysItr.hasNext()) {
                    String key = keysItr.next();
                    try {
                        Object value = jsonObjD.get(key);
                        // Parsing value.toString() again accepts an entry that is either a nested
                        // object or a string holding JSON; for example "42": {"p":"3","n":"1"}
                        // becomes VoteItem("42", "3", "1") stored under key "42".
                        JSONObject vote = new JSONObject(value.toString());
                        VoteItem item = new VoteItem(key, vote.get("p").toString(),
                                vote.get("n").toString());
                        voteData.put(key, item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                // A body that is not JSON, or that has no "d" object, discards the whole result,
                // so the callback is skipped.
                e.printStackTrace();
                return null;
            }
            return voteData;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(HashMap<String, VoteItem> result) {
        super.onPostExecute(result);
        if(result == null) return;

        // Whenever result is non-null it is this same voteData map.
        callback.call(voteData);
    }
}
