/*
 * Gson model for one feed entry, filled from the "data" array by CategoryLoader and
 * VolleyPageLoader. Its keys differ from ArticleItem's: the id comes from "_id" and the image from
 * "imageLink". The four date fields are kept as raw, unparsed strings.
 */
package com.elvalin.baonet.dto;

import com.google.gson.annotations.SerializedName;

public class FeedArticle {
    @SerializedName("_id")
    public String articleId;
    @SerializedName("source")
    public String source;
    @SerializedName("title")
    public String title;
    @SerializedName("summary")
    public String summary;
    @SerializedName("body")
    public String body;
    @SerializedName("description")
    public String description;
    @SerializedName("imageLink")
    public String imageLink;
    @SerializedName("redirectLink")
    public String redirectLink;
    @SerializedName("publishedDate")
    public String publishedDate;
    @SerializedName("datetime")
    public String dateTime;
    @SerializedName("crawlerDate")
    public String crawlerDate;
    @SerializedName("postDate")
    public String postDate;
    @SerializedName("nextpage")
    public String nextPage;
    @SerializedName("site")
    public String site;
    @SerializedName("sub_site")
    public String subSite;
    @SerializedName("viewCount")
    public String viewCount;

}
