/*
 * Sends one vote to the server. doInBackground posts the app, user and image ids and the vote
 * value from a VoteRequest as form fields to the request's URL. It reads the reply body and
 * returns true only when that body is JSON with a statusCode of 1. Every exception along the way
 * is logged and becomes false, and this class defines no onPostExecute, so the Boolean is not
 * forwarded anywhere from here.
 */
package com.fenvitec.tpimageapplibrary.async;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:
 * - send vote for an image to server DB
 */
public class AsyncVoter extends AsyncTask<VoteRequest, Void, Boolean> {


    @Override
    protected Boolean doInBackground(VoteRequest... params) {
        VoteRequest vote = params[0];

        // A null request returns false before any connection is made.
        if(vote == null)
            return false;

        String url = vote.getUrl();
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);

        // Stays null when the request fails before the body is reached, and the finally block then
        // has nothing to close.
        InputStream is = null;

        try {
            ArrayList<BasicNameValuePair> alist = constructPostData(vote);
            HttpEntity entity;

            httppost.setEntity(new UrlEncodedFormEntity(alist));
            entity = httpclient.execute(httppost).getEntity();
            is = entity.getContent();
            String str = readStringFromStream(is);
            if (success(str)) {
                return true;
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), "Error posting vote", e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Log.e(getClass().getName(), "Error closing vote stream", e);
            }
        }
        return false;
    }

    /**
     * A non-JSON body throws JSONException, which doInBackground catches and turns into false; a
     * missing statusCode, or a value such as 0, also gives false.
     */
    private boolean success(String str) throws JSONException {
        JSONObject result = new JSONObject(str);
        return result.has("statusCode") && result.getInt("statusCode") == 1;
    }

    @NonNull
    private ArrayList<BasicNameValuePair> constructPostData(VoteRequest params) {
        ArrayList<BasicNameValuePair> list = new ArrayList<>();

        // Each number is sent as decimal text in this fixed order, e.g. an imageId of 7 is posted
        // as imageid=7.
        list.add(new BasicNameValuePair("appid", String.valueOf(params.getAppId())));
        list.add(new BasicNameValuePair("userid", String.valueOf(params.getUserId())));
        list.add(new BasicNameValuePair("imageid", String.valueOf(params.getImageId())));
        list.add(new BasicNameValuePair("votecast", String.valueOf(params.getVotecast())));
        return list;
    }

    /**
     * Joins the lines with their line breaks removed, so a JSON reply spread over several lines
     * becomes one string; it decodes with the platform default charset and closes the stream even
     * when reading fails.
     */
    public static String readStringFromStream(InputStream is) throws IOException {
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(is));
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } finally {
            is.close();
        }
    }

}
