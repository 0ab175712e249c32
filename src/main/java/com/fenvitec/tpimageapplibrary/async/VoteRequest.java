/*
 * An immutable bundle of the ids, the vote value and the target URL for one vote, which AsyncVoter
 * reads field by field to build its form post.
 */
package com.fenvitec.tpimageapplibrary.async;

/**
 * Description:
 * - bundle for vote to be send to server DB
 */
public class VoteRequest {

    final private long appId;
    final private long userId;
    final private long imageId;
    final private int votecast;
    final private String url;

    public VoteRequest(long appId, long userId, long imageId, int votecast, String url) {
        this.appId = appId;
        this.userId = userId;
        this.imageId = imageId;
        this.votecast = votecast;
        this.url = url;
    }

    public int getVotecast() {
        return votecast;
    }

    public long getUserId() {
        return userId;
    }

    public long getImageId() {
        return imageId;
    }

    public String getUrl() {
        return url;
    }

    public long getAppId() {
        return appId;
    }

    /**
     * Puts appId and url in single quotes but prints userId, imageId and votecast bare, e.g.
     * VoteRequest{appId='3', userId=5, ...}.
     */
    @Override
    public String toString() {
        return "VoteRequest{" +
                "appId='" + appId + '\'' +
                ", userId=" + userId +
                ", imageId=" + imageId +
                ", votecast=" + votecast +
                ", url='" + url + '\'' +
                '}';
    }
}
