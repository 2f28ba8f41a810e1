/*
 * Gson model for one article. Each @SerializedName maps a JSON key onto a field; for example,
 * "thumb" fills thumbUrl and "sub_site" fills subSite. Every value, including the dates and
 * viewCount, is kept as a string.
 */
package com.elvalin.baonet.dto;

import com.google.gson.annotations.SerializedName;

public class ArticleItem {
    @SerializedName("id")
    public String articleId;
    @SerializedName("source")
    public String source;
    @SerializedName("title")
    public String title;
    @SerializedName("summary")
    public String summary;
    @SerializedName("body")
    public String body;
    @SerializedName("thumb")
    public String thumbUrl;
    @SerializedName("publishedDate")
    public String publishedDate;
    @SerializedName("datetime")
    public String dateTime;
    @SerializedName("content")
    public String content;
    @SerializedName("nextpage")
    public String nextPage;
    @SerializedName("site")
    public String site;
    @SerializedName("sub_site")
    public String subSite;
    @SerializedName("viewCount")
    public String viewCount;

}
